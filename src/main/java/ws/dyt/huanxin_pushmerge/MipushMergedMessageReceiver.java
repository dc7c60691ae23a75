/*
 * Extends the Easemob Mi push receiver, so Mi push callbacks keep the base class handling while
 * the registration token and pass-through content are also forwarded as broadcasts built by
 * BasePushReceiver.generate. These broadcasts use 1 as the first argument where the Getui service
 * uses 0. Command results go to the base class and are logged.
 */
package ws.dyt.huanxin_pushmerge;

import android.content.Context;

import com.easemob.chat.EMMipushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.welrenix.push.BasePushReceiver;
import com.welrenix.push.Log.Log;

import java.util.List;

public class MipushMergedMessageReceiver extends EMMipushReceiver {
    private static final String TAG = "[mipush_merge]";
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The token is the first command argument, so ["abc"] gives "abc". Null or empty arguments
        // give an empty string, and the broadcast is still sent.
        String deviceToken = (arguments != null && !arguments.isEmpty()) ? arguments.get(0) : "";
        Log.e(TAG + "onReceiveRegisterResult -> " + miPushCommandMessage.toString() +
                " \n , \n token: " + deviceToken);
        context.sendBroadcast(BasePushReceiver.generate(
                1,
                0,
                deviceToken));
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        Log.e(TAG + "onCommandResult -> " + miPushCommandMessage.toString());

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // The base class is not called here, so the content only reaches the broadcast. The second
        // argument is 1, the same value the Getui service uses for payloads.
        String payload = miPushMessage.getContent();
        Log.e(TAG + "onReceivePassThroughMessage -> " + payload);
        context.sendBroadcast(BasePushReceiver.generate(
                1,
                1,
                payload));
    }
}
