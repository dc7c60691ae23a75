/*
 * Packs push SDK callbacks into one broadcast format and dispatches them. generate builds an
 * Intent with a fixed action and extras for the platform, the command type and a payload string.
 * The final onReceive reads those same extras and sends TOKEN to onToken and PAYLOAD to
 * onPushMessage. Subclasses implement only those two callbacks. Senders and this receiver must
 * agree on the extra keys declared here.
 */
package com.welrenix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BasePushReceiver extends BroadcastReceiver {

    public interface CommandType {
        int UNDEFINED = -1;
        int TOKEN = 0;
        int PAYLOAD = 1;
    }

    /**
     * Source retention means lint checks call sites only; any int still compiles and can arrive at
     * runtime.
     */
    @IntDef(value = { CommandType.UNDEFINED, CommandType.TOKEN, CommandType.PAYLOAD,})
    @Retention(RetentionPolicy.SOURCE) public @interface CommandTypeWhere {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushPlat {
        int SELF = -1;
        int GETUI = 0;
        int HUAWEI = 1;
        /**
         * These values match PushInit.PushPlatType (0, 1, 2), so getPlat results fit here.
         */
        int MIPUSH = 2;
    }

    private static final String INTENT_FILTER_ACTION = "com.welrenix.push.RECEIVE";
    private static final String COMMAND_TYPE = "command_type";
    private static final String PUSH_PLAT = "push_plat";
    private static final String COMMAND_PAYLOAD = "command_payload";

    /**
     * 使用此类对Receiver中接收到的广播进行意义封装
     * 1.在代理中只有token和payload接收和获得
     * @param commandType see {@link BasePushReceiver.CommandType}
     * @param payload push extracted data
     */
    public static Intent generate(@CommandTypeWhere int commandType, String payload) {
        // Tags the intent as PushPlat.SELF (-1) for callers that have no vendor platform to
        // report.
        return generate(PushPlat.SELF, commandType, payload);
    }

    public static Intent generate(@PushPlat int pushPlat, @CommandTypeWhere int commandType, String payload) {
        Intent intent = new Intent();
        intent.setAction(INTENT_FILTER_ACTION);
        intent.putExtra(PUSH_PLAT, pushPlat);  // 区分推送平台
        intent.putExtra(COMMAND_TYPE, commandType); // 广播中区分类型
        intent.putExtra(COMMAND_PAYLOAD, payload);
        return intent;
    }

    @Override
    final public void onReceive(Context context, Intent intent) {
        // A missing command_type reads as UNDEFINED and a missing push_plat as SELF. UNDEFINED and
        // any unknown type are dropped silently, so neither callback runs.
        @CommandTypeWhere
        int commandType = intent.getIntExtra(COMMAND_TYPE, CommandType.UNDEFINED);
        @PushPlat
        int pushPlat = intent.getIntExtra(PUSH_PLAT, PushPlat.SELF);
        // The payload is null when the extra is absent, and that null is passed straight to the
        // callbacks.
        String payload = intent.getStringExtra(COMMAND_PAYLOAD);
        switch (commandType) {
            case CommandType.TOKEN:
                onToken(context, pushPlat, payload);
                break;
            case CommandType.PAYLOAD:
                onPushMessage(context, pushPlat, payload);
                break;
            case CommandType.UNDEFINED:
            default:

                break;
        }
    }

    public abstract void onToken(Context context,
                        @PushPlat int pushPlat, String token);

    public abstract void onPushMessage(Context context,
                    @PushPlat int pushPlat, String payload);
}
