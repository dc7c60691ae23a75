/*
 * Opens in-app web pages for the about, FAQ and terms-of-service screens by passing fixed
 * addresses from NetConfig.BusinessUrl to WebpageActivity. It also sends the user to the app-store
 * listing of this package to leave a rating. The title arguments are not passed on to the pages.
 */
package com.welrenix.dududoctor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.webpage.WebpageActivity;

import java.util.HashMap;

public class CommonUrls {
    /** 嘟嘟简介 */
    public static void gotoAboutDudu(Context context, String title){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("system", "1");
        //主动获取versionName
        try {
            params.put("version", "" + DeviceUtils.getVersionName(context));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.ABOUT);
        context.startActivity(intent);
    }

    /** 常见问题 */
    public static void gotoFAQ(Context context, String title){
        context.startActivity(WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.FAQ));
    }

    /** 服务协议 */
    public static void gotoTermsOfService(Context context, String title){
        context.startActivity(WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.AGREEMENT_ITEM));
    }

    /** 去评价 */
    public static void gotoEvaluate(Context context){
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
