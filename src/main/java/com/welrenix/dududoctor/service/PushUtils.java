/*
 * Starts the push SDK's PushManager with the application context of whatever Context is given.
 */
package com.welrenix.dududoctor.service;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class PushUtils {
    public static void registerPush(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
    }
}
