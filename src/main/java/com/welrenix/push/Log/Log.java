/*
 * Sends info, debug, warning and error messages to android.util.Log under one fixed tag, and
 * writes nothing after setDebug(false) until setDebug(true) turns output back on.
 */
package com.welrenix.push.Log;

/**
 * Helper
 */

public class Log {
    private static final String TAG = "lib_push";

    /**
     * Output is on until setDebug changes it.
     */
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug){
        Log.DEBUG = debug;
    }

    public static void i(String msg){
        if(DEBUG) android.util.Log.i(TAG, msg);
    }

    public static void d(String msg){
        if(DEBUG) android.util.Log.d(TAG, msg);
    }

    public static void w(String msg){
        if(DEBUG) android.util.Log.w(TAG, msg);
    }

    public static void e(String msg){
        if(DEBUG) android.util.Log.e(TAG, msg);
    }
}
