/*
 * Turns the system's close-dialogs broadcast into a HomeKeyEvent on the default EventBus when the
 * home key caused it.
 */
package com.welrenix.dududoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.event.HomeKeyEvent;

import de.greenrobot.event.EventBus;

/**
 * 监听home键 (系统关闭对话框的广播, reason 为 homekey), 发出 HomeKeyEvent.
 * 由首页在 onResume/onPause 中注册和注销.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This broadcast also arrives for other reasons given in the "reason" extra. Only
        // "homekey" posts an event; a missing extra posts nothing.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            EventBus.getDefault().post(new HomeKeyEvent());
        }
    }
}
