/*
 * Stand-in for the MeChat SDK's com.mechat.mechatlibrary.MCUserConfig: keeps the user's info
 * locally (there is no MeChat service to upload it to) and tells the listener, if any, at once.
 */
package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MCUserConfig {
    public interface OnUserInfoListener {
        void onSuccess();
    }

    private final Map<String, String> userInfo = new HashMap<String, String>();

    public void setUserInfo(Context context, Map<String, String> info, Map<String, String> extra,
                            OnUserInfoListener listener) {
        if (info != null) {
            userInfo.putAll(info);
        }
        if (extra != null) {
            userInfo.putAll(extra);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
