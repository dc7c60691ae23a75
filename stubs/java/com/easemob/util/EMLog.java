/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.util.EMLog: writes to android.util.Log.
 */
package com.easemob.util;

import android.util.Log;

public class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
