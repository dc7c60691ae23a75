/*
 * Broadcast receiver that starts HXHelper initialization when it gets the app-init action.
 */
package com.welrenix.dududoctor.huanxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.huanxin.ui.HXHelper;

public class AppInitReceiver extends BroadcastReceiver{

    private final static String action_init_hx ="com.welrenix.dududoctor.appinit";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is passed because the receiver's own context is valid only
        // during onReceive.
        if (intent.getAction().equals(action_init_hx)){
            HXHelper.getInstance().init(context.getApplicationContext());
        }
    }
}
