/*
 * Extends the EMMipushReceiver push receiver, logging the registration token and pass-through
 * message payloads and rebroadcasting them as intents built by BasePushReceiver.generate.
 */
package com.welrenix.dududoctor.huanxin.receiver;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMMipushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.welrenix.push.BasePushReceiver;

import java.util.List;

public class MipushMergedMessageReceiver extends EMMipushReceiver {
    private static final String TAG = "[mipush_merge]";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The parent handling runs first; the token is then taken as the first command argument,
        // or left empty when there are none.
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        List<String> args = miPushCommandMessage.getCommandArguments();
        String token = "";
        if (args != null && !args.isEmpty()) {
            token = args.get(0);
        }
        Log.e(TAG, "onReceiveRegisterResult -> " + miPushCommandMessage.toString() + " \n , \n token: " + token);
        context.sendBroadcast(BasePushReceiver.generate(2, 0, token));
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        String payload = miPushMessage.getContent();
        Log.e(TAG, "onReceivePassThroughMessage -> " + payload);
        // Unlike registration, the parent method is not called here; the second argument 1 marks a
        // payload, against 0 for the token.
        context.sendBroadcast(BasePushReceiver.generate(2, 1, payload));
    }
}
