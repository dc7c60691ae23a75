/*
 * Stand-in for the HuanXin helpdesk demo's com.easemob.helpdeskdemo.utils.PreferenceManager: the
 * demo's settings store, opened once by init.
 */
package com.easemob.helpdeskdemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static SharedPreferences preferences;

    private PreferenceManager() {
    }

    public static synchronized void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("helpdesk_demo", Context.MODE_PRIVATE);
        }
    }
}
