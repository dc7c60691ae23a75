package com.welrenix.dududoctor.network;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.network.retrofit.RestApiException;
import com.welrenix.dududoctor.ui.questionprocess.TokenErrorActivity;
import com.welrenix.dududoctor.utils.DialogUtils;

import java.util.concurrent.TimeoutException;

/**
 * 全局统一结果处理
 */
public class ResultHandler {
    public static void handleError(Context ctx, Throwable result) {
        if (ctx == null || result == null) {
            return;
        }

        if (result instanceof RestApiException) {
            RestApiException restApiException = (RestApiException) result;
            if (restApiException != null && restApiException.ErrorCode.equals("ERROR_TokenNoExist")) {
                DuduDoctorApplication application = DuduDoctorApplication.getInstance();
                if (application.isAppForeground()) {
                    TokenErrorActivity.toHere(ctx);
                }
            } else {
                // 给出提示
                DialogUtils.showErrorMsg(ctx, ((RestApiException) result).ErrorMessage);
            }
        } else if (result instanceof TimeoutException) {
            DialogUtils.showErrorMsg(ctx, R.string.error_network_timeout);
        } else {
            Logger.e(result.getMessage());
            DialogUtils.showErrorMsg(ctx, R.string.error_network_error);
        }
    }
}
