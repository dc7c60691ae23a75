/*
 * Sends plain-text shares to specific apps, chosen by package name, through an ACTION_SEND intent;
 * every public entry point picks a package and funnels into share. Array overloads pass on only
 * the first address. Image arguments are accepted, but share carries only the title, content and
 * link. haveInstallApp lets a caller check for a package beforehand.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 社交分享: 以系统分享 (ACTION_SEND) 把标题, 内容和链接交给对应客户端
 */
public class ShareUtils {

    public static boolean haveInstallApp(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // mapped to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareToSinaWeibo(Activity activity, String title, String content, String imgUrl, int imgResId, String url) {
        share(activity, "com.sina.weibo", title, content, url);
    }

    /**
     * The 3.x form: the first of the image addresses is handed on; the listener hears the start.
     */
    public static void shareToSinaWeibo(Activity activity, String title, String content, String[] imgUrls, int imgResId, String url, OnSocialShareListener listener) {
        // The start callback fires before the share intent is sent.
        if (listener != null) {
            listener.onSocialSharedStart();
        }
        shareToSinaWeibo(activity, title, content, first(imgUrls), imgResId, url);
    }

    /**
     * 微信好友
     */
    public static void shareToFriend(Activity activity, String title, String content, String imgUrl, int imgResId, String url) {
        share(activity, "com.tencent.mm", title, content, url);
    }

    public static void shareToFriend(Activity activity, String title, String content, String[] imgUrls, int imgResId, String url) {
        shareToFriend(activity, title, content, first(imgUrls), imgResId, url);
    }

    /**
     * 微信朋友圈
     */
    public static void shareToTimeLine(Activity activity, String title, String content, String imgUrl, int imgResId, String url) {
        share(activity, "com.tencent.mm", title, content, url);
    }

    public static void shareToTimeLine(Activity activity, String title, String content, String[] imgUrls, int imgResId, String url) {
        shareToTimeLine(activity, title, content, first(imgUrls), imgResId, url);
    }

    /**
     * A null or empty array gives null.
     */
    private static String first(String[] imgUrls) {
        return imgUrls == null || imgUrls.length == 0 ? null : imgUrls[0];
    }

    public static void shareToQQ(Activity activity, String title, String content, String imgUrl, int imgResId, String url) {
        share(activity, "com.tencent.mobileqq", title, content, url);
    }

    public interface OnSocialShareListener {
        void onSocialSharedStart();

        void onSocialSharedFailed();

        void onSocialSharedSuccess();
    }

    private static void share(Activity activity, String packageName, String title, String content, String url) {
        StringBuilder text = new StringBuilder();
        // Skips empty parts and joins the rest with newlines; for example, title "A", empty
        // content and url "u" give "A\nu".
        for (String s : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(s)) {
                if (text.length() > 0) text.append("\n");
                text.append(s);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package sends the share straight to that app instead of offering a chooser.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // If that app is missing, startActivity throws ActivityNotFoundException, which is
            // swallowed, so the caller gets no sign that nothing was shared.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no client installed that can take this share
        }
    }
}
