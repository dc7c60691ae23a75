/*
 * Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.PushMessageReceiver: it reads the
 * broadcasts of the stand-in MiPushClient and calls the callbacks that the app overrides.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's receiver, this one has no notification callbacks such as
 * onNotificationMessageClicked or onNotificationMessageArrived.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_RESULT_CODE = "mipush_result_code";
    static final String EXTRA_ARGUMENT = "mipush_argument";
    static final String EXTRA_CONTENT = "mipush_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command != null) {
            List<String> args = new ArrayList<String>();
            String arg = intent.getStringExtra(EXTRA_ARGUMENT);
            if (arg != null) {
                args.add(arg);
            }
            MiPushCommandMessage message = new MiPushCommandMessage(command,
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L), args);
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(command)) {
                onReceiveRegisterResult(context, message);
            }
        } else if (intent.hasExtra(EXTRA_CONTENT)) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
