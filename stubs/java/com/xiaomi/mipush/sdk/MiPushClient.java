/*
 * Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.MiPushClient (no registry serves
 * the SDK). It reaches no network: registerPush() makes this install's registration id, and it
 * and the messages that a test delivers go as a broadcast (action RECEIVE_MESSAGE, the app's own
 * package) to the app's PushMessageReceiver subclasses registered in the manifest.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    /** Registers the app: its receivers get the command result and the register result (code 0 and the id, or code 1 without an app id/key). */
    public static void registerPush(Context context, String appId, String appKey) {
        // Unlike the MiPush SDK, no push server is reached: the registration id is made on the
        // device and kept in preferences, and the app id and key are only checked for being
        // non-empty.
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
        String regId = sp.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("reg_id", regId).apply();
        }
        boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Logger.log("registerPush appId=" + appId + " ok=" + ok);
        app.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, ok ? 0L : 1L)
                .putExtra(PushMessageReceiver.EXTRA_ARGUMENT, ok ? regId : null));
    }

    /** Stand-in only: the push server's side. Delivers a pass-through message to the app's receivers. */
    public static void deliverPassThroughMessage(Context context, String content) {
        Context app = context.getApplicationContext();
        app.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, content));
    }
}
