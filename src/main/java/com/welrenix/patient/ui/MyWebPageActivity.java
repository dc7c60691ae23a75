/*
 * Static helpers that open a titled web page by building the intent through WebpageActivity; the
 * class itself is no activity and is never instantiated.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

/**
 * 3.x 的网页入口（标题 + 地址）：网页由主版本的 WebpageActivity 显示。
 */
public final class MyWebPageActivity {

    /**
     * The private constructor leaves only the static helpers usable.
     */
    private MyWebPageActivity() {
    }

    public static Intent generateIntent(Context context, String title, String url) {
        return WebpageActivity.generateIntent(context, title, url);
    }

    public static void intent2Here(Context context, String title, String url) {
        context.startActivity(generateIntent(context, title, url));
    }

    public static void intent2Here(Context context, int titleRes, String url) {
        // Resolves the title from a string resource, then takes the plain-title path.
        intent2Here(context, context.getString(titleRes), url);
    }

    /**
     * @param isNeedUserInfo 页面是否需要带上当前用户信息
     */
    public static void intent2Here(Context context, String title, String url, boolean isNeedUserInfo) {
        // Passes the user-info flag on and always passes false as the last argument.
        context.startActivity(WebpageActivity.generateIntent(context, title, url, isNeedUserInfo, false));
    }
}
