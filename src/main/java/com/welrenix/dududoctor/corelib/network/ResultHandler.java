/*
 * Turns a failed request into feedback for the user. Both handleError overloads end in the
 * Throwable version, which picks by exception type: the token error screen, a dialog with the
 * server message, a timeout dialog, or a logged generic network error. The RestApiResponse
 * overload sends a missing response as a plain Exception and a present one as a RestApiException,
 * so both go through the same routing.
 */
package com.welrenix.dududoctor.corelib.network;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.user.ui.TokenErrorActivity;

import java.util.concurrent.TimeoutException;

/**
 * 全局统一结果处理
 */
public class ResultHandler {
    /**
     * When the context or the error is null, nothing is logged or shown.
     */
    public static void handleError(Context ctx, Throwable result) {
        if (ctx == null || result == null) {
            return;
        }

        if (result instanceof RestApiException) {
            RestApiException restApiException = (RestApiException) result;
            // Only the exact code ERROR_TokenNoExist opens the token error screen, and only while
            // the application says it is in the foreground; in the background the error is dropped
            // with no dialog.
            if (restApiException != null && "ERROR_TokenNoExist".equals(restApiException.ErrorCode)) {
                BaseDuduDoctorApplication application = BaseDuduDoctorApplication.getInstance();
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
            // Anything that is not a RestApiException or a TimeoutException lands here, including
            // the no response Exception built by the other overload.
            Logger.e(result.getMessage());
            DialogUtils.showErrorMsg(ctx, R.string.error_network_error);
        }
    }

    /**
     * 回复不成功时: token失效同 RestApiException, 其他给出回复的提示; 没有回复时提示网络错误
     */
    public static void handleError(Context ctx, RestApiResponse response) {
        if (response == null) {
            handleError(ctx, new Exception("no response"));
        } else {
            handleError(ctx, new RestApiException(response.ErrorCode, response.ErrorMessage));
        }
    }
}
