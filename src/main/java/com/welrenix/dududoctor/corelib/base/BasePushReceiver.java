/*
 * Carries push-platform events as broadcast Intents and dispatches them when they arrive. generate
 * builds an Intent with a fixed action and three extras: platform, command type and payload
 * string. onReceive is final, so subclasses cannot change the routing. It reads the same three
 * keys back and sends TOKEN to onToken and PAYLOAD to onPushMessage. Any other command value is
 * dropped without a callback.
 */
package com.welrenix.dududoctor.corelib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BasePushReceiver extends BroadcastReceiver {

    private static final String INTENT_FILTER_ACTION = "com.welrenix.push.RECEIVE";
    private static final String COMMAND_TYPE = "command_type";
    private static final String PUSH_PLAT = "push_plat";
    private static final String COMMAND_PAYLOAD = "command_payload";
    /**
     * Shorthand that tags the event with the SELF platform (-1).
     */
    public static Intent generate(@CommandTypeWhere int commandType, String payload) {
        return generate(PushPlat.SELF, commandType, payload);
    }

    public static Intent generate(@PushPlatWhere int pushPlat, @CommandTypeWhere int commandType, String payload) {
        Intent intent = new Intent();
        intent.setAction(INTENT_FILTER_ACTION);
        intent.putExtra(PUSH_PLAT, pushPlat);
        intent.putExtra(COMMAND_TYPE, commandType);
        intent.putExtra(COMMAND_PAYLOAD, payload);
        return intent;
    }

    public abstract void onToken(Context context, @PushPlatWhere int pushPlat, String token);
    public abstract void onPushMessage(Context context, @PushPlatWhere int pushPlat, String message);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing command extra reads as UNDEFINED (-1), which matches no case below, so nothing
        // is called.
        @CommandTypeWhere int commandType = intent.getIntExtra(COMMAND_TYPE, CommandType.UNDEFINED);
        // A missing platform extra reads as SELF.
        @PushPlatWhere int pushPlat = intent.getIntExtra(PUSH_PLAT, PushPlat.SELF);
        String extra = intent.getStringExtra(COMMAND_PAYLOAD);
        switch (commandType) {
            case CommandType.TOKEN:
                onToken(context, pushPlat, extra);
                break;
            case CommandType.PAYLOAD:
                onPushMessage(context, pushPlat, extra);
                break;
        }
    }

    public interface PushPlat {
        int SELF = -1;
        int GETUI = 0;
        int HUAWEI = 1;
        int MIPUSH = 2;
    }

    @IntDef({PushPlat.SELF, PushPlat.GETUI, PushPlat.HUAWEI, PushPlat.MIPUSH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushPlatWhere {}

    public interface CommandType {
        int UNDEFINED = -1;
        int TOKEN     = 0;    //token
        int PAYLOAD   = 1;    //推送消息
    }

    /**
     * UNDEFINED is left out, so lint rejects it as a generate argument; it is only used as the
     * read-side default.
     */
    @IntDef({CommandType.TOKEN, CommandType.PAYLOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandTypeWhere {}
}
