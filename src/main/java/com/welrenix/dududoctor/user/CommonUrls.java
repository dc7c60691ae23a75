/*
 * Opens app pages for the user screens: three methods launch WebpageActivity on a fixed
 * NetConfig.BusinessUrl address, and gotoEvaluate opens the app's own store listing. Each method
 * is static and starts its activity directly from the given context.
 */
package com.welrenix.dududoctor.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;

import java.util.HashMap;

public class CommonUrls {

    /**
     * 关于嘟嘟
     */
    public static void gotoAboutDudu(Context context, String title){
        HashMap<String, String> params = new HashMap<>();
        params.put("system", "1");
        params.put("version", "" + DeviceUtils.getVersionName(context));

        Intent intent = WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.ABOUT);
        context.startActivity(intent);
    }

    public static void gotoFAQ(Context context, String title){
        context.startActivity(WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.FAQ));
    }

    public static void gotoTermsOfService(Context context, String title){
        context.startActivity(WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.AGREEMENT_ITEM));
    }

    public static void gotoEvaluate(Context context){
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets this start from a non-Activity context; the catch covers devices with no
        // app for the market scheme, where startActivity throws and the failure is only printed.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
