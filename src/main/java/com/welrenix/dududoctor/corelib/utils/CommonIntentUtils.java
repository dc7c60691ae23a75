/*
 * Wraps common Intent launches: starting an activity by class, opening a URL in an app that
 * handles its guessed MIME type, and viewing an image. It also sends a message through
 * ACTION_SENDTO and opens the login screen through Router, carrying the Intent to go to
 * afterwards.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.welrenix.dududoctor.corelib.router.Router;

public class CommonIntentUtils {

    public static void toOtherActivity(Context context, Class<?> targetActivity){
        Intent intent = new Intent(context, targetActivity);
        context.startActivity(intent);
    }

    public static void toOtherActivity(Activity context, Class<?> targetActivity, int reqCode){
        Intent intent = new Intent(context, targetActivity);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * Throws ActivityNotFoundException when no app handles the URL and type, so the caller must
     * catch it.
     */
    public static void playMedia(Context mContext, String url) throws ActivityNotFoundException {
        Intent intent = getPlayMediaIntent(url);
        mContext.startActivity(intent);
    }

    public static Intent getPlayMediaIntent(String url) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                (fileExtensionFromUrl);
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri parse = Uri.parse(url);
        intent.setDataAndType(parse, mimeTypeFromExtension);
        return intent;

    }

    /**查看图片
     * @param mContext
     * @param filePath
     * @throws android.content.ActivityNotFoundException
     */
    public static void openPhoto(Context mContext, String filePath) throws
            ActivityNotFoundException {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The path is parsed as a URI exactly as given, so it must already carry its scheme.
        intent.setDataAndType(Uri.parse(filePath), "image/*");
        mContext.startActivity(intent);
    }

    public static void sendEmail(Context context, String AdressQQ) {
        // Any failure, including no app handling the URI, is only printed, so the caller gets no
        // signal.
        try {
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse(AdressQQ));
            email.putExtra(Intent.EXTRA_SUBJECT, "");
            email.putExtra(Intent.EXTRA_TEXT, "");
            context.startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same intent as getPlayMediaIntent and starts it directly;
     * ActivityNotFoundException is not caught here.
     */
    public static void playVideo(Context mContext, String url) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                (fileExtensionFromUrl);
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri parse = Uri.parse(url);
        intent.setDataAndType(parse, mimeTypeFromExtension);
        mContext.startActivity(intent);
    }

    /**
     * 启动登录Activity
     * @param context
     * @param targetIntent 登录之后到targetIntent
     */
    public static void startLoginActivity(Context context, Intent targetIntent)
    {
        Intent intent = Router.newInstance()
                .setActivityAnimType(-1)
                .setAddress("com.welrenix.dududoctor.user.ui.login.LoginActivity")
                .getIntent(context);
        // The whole target Intent is attached as a Parcelable extra under "mTargetActivityName"
        // for the login screen to read.
        intent.putExtra("mTargetActivityName", targetIntent);
        context.startActivity(intent);
    }


}
