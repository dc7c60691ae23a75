/*
 * Receives callbacks from the Getui push SDK and forwards the registration client id and each
 * transmitted message payload to the app as broadcasts built by BasePushReceiver.generate, logging
 * every event; the online state and command results are only logged.
 */
package com.welrenix.push.getui.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.welrenix.push.BasePushReceiver;
import com.welrenix.push.Log.Log;

public class GetuiPushMessageIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("[getui]onReceiveClientId -> token = " + clientid);
        // Both broadcasts from this service pass 0 as the first argument; the second argument is 0
        // for the client id here and 1 for message payloads.
        context.sendBroadcast(BasePushReceiver.generate(
                0,
                0,
                clientid));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        String payload = new String(gtTransmitMessage.getPayload());
        Log.e("[getui]onReceiveMessageData -> payload = " + payload);
        context.sendBroadcast(BasePushReceiver.generate(
                0,
                1,
                payload));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("[getui]onReceiveOnlineState -> " + String.valueOf(online));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("[getui]onReceiveCommandResult -> " + gtCmdMessage.toString());
    }
}
