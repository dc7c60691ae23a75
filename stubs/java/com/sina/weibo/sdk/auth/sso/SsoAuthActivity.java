/*
 * Part of the Sina Weibo SDK stand-in (see SsoHandler): plays the Weibo app's sign-in screen. It
 * answers at once with an authorization of its own making: this install's uid (kept in
 * preferences), a new access token and its lifetime. Registered in the manifest (section
 * "SDK stand-ins").
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;
import java.util.UUID;

public class SsoAuthActivity extends Activity {
    static final String EXTRA_APP_KEY = "weibo_standin_app_key";
    static final String EXTRA_SCOPE = "weibo_standin_scope";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("weibo_standin", MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(900000000));
            sp.edit().putString("uid", uid).apply();
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("uid", uid)
                .putExtra("access_token", UUID.randomUUID().toString().replace("-", ""))
                .putExtra("expires_in", "157679999"));
        finish();
    }
}
