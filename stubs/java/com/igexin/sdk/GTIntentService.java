/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService (no registry serves the SDK).
 * The stand-in PushManager starts the app's subclass with one event per start; it is handed to
 * the callback that the app overrides.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_TYPE = "gt_type";
    static final String EXTRA_DATA = "gt_data";
    static final int TYPE_CLIENT_ID = 1;
    static final int TYPE_MESSAGE_DATA = 2;
    static final int TYPE_ONLINE_STATE = 3;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onReceiveServicePid(this, Process.myPid());
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case TYPE_CLIENT_ID:
                    onReceiveClientId(this, intent.getStringExtra(EXTRA_DATA));
                    break;
                case TYPE_MESSAGE_DATA:
                    onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_DATA)));
                    break;
                case TYPE_ONLINE_STATE:
                    onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_DATA, false));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /**
     * Never called in this stub, which sends no commands, unlike the Getui SDK, which calls it
     * with the results of commands such as setting tags or aliases.
     */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
