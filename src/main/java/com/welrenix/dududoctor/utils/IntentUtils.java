/*
 * Opens the DuiBa mall address carried by a DuibaResponse in WebpageActivity.
 */
package com.welrenix.dududoctor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.DuibaResponse;

public class IntentUtils {

    /**
     * 打开兑吧积分商城页面（免登录地址 DuiBaUrl）
     */
    public static void toDuiBa(Activity activity, DuibaResponse duibaResponse) {
        // A null response or an empty address does nothing, so callers need no check of their own.
        if (duibaResponse == null || TextUtils.isEmpty(duibaResponse.DuiBaUrl)) {
            return;
        }
        activity.startActivity(WebpageActivity.generateIntent(activity, duibaResponse.DuiBaUrl));
    }
}
