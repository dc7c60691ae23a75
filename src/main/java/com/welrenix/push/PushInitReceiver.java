/*
 * Starts push registration on demand. A broadcast whose action equals the init filter string
 * triggers PushInit.initForMultiPlatByOsUi; any other action is ignored.
 */
package com.welrenix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.push.Log.Log;

/**
 * 主要目的为处理平台动态注册问题
 */

public class PushInitReceiver extends BroadcastReceiver {
    private final static String action_push_init = "com.welrenix.push.init.ACTION.FILTER";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant makes a null action count as no match.
        if (action_push_init.equals(intent.getAction())){
            Log.e("[PUSH] PushInitReceiver -> will start init push by os");
            PushInit.newInstance().initForMultiPlatByOsUi(context);
        }
    }
}
