/*
 * Handles MiPush SDK callbacks by forwarding the registration ID and pass-through message text to
 * the app as broadcasts. The intents are built by BasePushReceiver.generate from a brand code, a
 * type code and the payload. The superclass handler runs before each forward.
 */
package com.welrenix.push.xiaomi.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.welrenix.push.BasePushReceiver;
import com.welrenix.push.Log.Log;

import java.util.List;

/**
 * 小米推送接收器
 */

public class MiPushMessageReceiver extends PushMessageReceiver {
    public MiPushMessageReceiver() {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);

        Log.e("[mipush]onReceiveRegisterResult -> " + message.toString());

        List<String> args = message.getCommandArguments();
        // The registration ID is the first command argument; a null or empty list gives an empty
        // string, and the broadcast is still sent.
        String mRegId = (args != null && !args.isEmpty()) ? args.get(0) : "";

        // brand 2 = xiaomi, type 0 = register token
        context.sendBroadcast(BasePushReceiver.generate(2, 0, mRegId));
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);

        // The message content goes into the broadcast unchanged.
        String content = message.getContent();
        Log.e("[mipush]onReceivePassThroughMessage -> " + content);

        // brand 2 = xiaomi, type 1 = pass-through message
        context.sendBroadcast(BasePushReceiver.generate(2, 1, content));
    }
}
