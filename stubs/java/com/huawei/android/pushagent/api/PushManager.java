/*
 * Stand-in for the Huawei push SDK's com.huawei.android.pushagent.api.PushManager (no registry
 * serves the SDK). It reaches no network: it keeps the token request, the switch and the tags.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    private static String token;
    private static boolean receiveNormalMsg;
    private static final Map<String, String> tags = new HashMap<String, String>();

    private PushManager() {
    }

    /**
     * The token is only kept in this stub and no part of the app ever receives it, unlike the
     * Huawei push SDK, which passes the token to the app's PushReceiver through onToken.
     */
    public static void requestToken(Context context) {
        if (token == null) {
            token = java.util.UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        receiveNormalMsg = enable;
    }

    public static void setTags(Context context, Map<String, String> newTags) {
        tags.putAll(newTags);
    }
}
