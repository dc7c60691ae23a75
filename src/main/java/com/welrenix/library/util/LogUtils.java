/*
 * Wrappers over android.util.Log that write only while NetConfig.isDebug is true; LOGE and e both
 * log at error level, and LOGD at debug level.
 */
package com.welrenix.library.util;

import android.util.Log;

import com.welrenix.library.network.NetConfig;

/**
 * LOG 工具
 *
 */

public class LogUtils {

    public static void LOGD(String tag, String msg){
        if(NetConfig.isDebug) {
            Log.d(tag, msg);
        }
    }
    public static void LOGE(String tag, String msg){
        if(NetConfig.isDebug) {
            Log.e(tag, msg);
        }
    }
    public static void e(String tag, String msg){
        if(NetConfig.isDebug) {
            Log.e(tag, msg);
        }
    }

}
