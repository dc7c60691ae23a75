/*
 * Stand-in for the QQ connect SDK's com.tencent.tauth.Tencent (no registry serves the SDK). It
 * plays QQ without a network: login() starts the stand-in AuthActivity for a result, which
 * answers with an authorization of its own making; the app hands the result back through
 * onActivityResultData / handleResultData, which give the listener a JSONObject with "openid"
 * and "access_token".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), AuthActivity.class)
                .putExtra(AuthActivity.EXTRA_APP_ID, appId)
                .putExtra(AuthActivity.EXTRA_SCOPE, scope), REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            if (data != null && data.hasExtra(AuthActivity.EXTRA_RESPONSE)) {
                listener.onCancel();
                return true;
            }
            return false;
        }
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || !data.hasExtra(AuthActivity.EXTRA_RESPONSE)) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(AuthActivity.EXTRA_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return true;
    }
}
