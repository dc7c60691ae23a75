/*
 * Stand-in for Umeng share's com.umeng.socialize.utils.Log: writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e("umengsocial", msg);
    }
}
