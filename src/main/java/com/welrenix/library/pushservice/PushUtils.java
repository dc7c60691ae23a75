/*
 * Initializes the push SDK's PushManager with the application context rather than the given one.
 */
package com.welrenix.library.pushservice;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class PushUtils {
	public static void registerPush(Context context) {
		PushManager.getInstance().initialize(context.getApplicationContext());
	}
}
