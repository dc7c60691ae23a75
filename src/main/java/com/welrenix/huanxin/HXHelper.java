/*
 * Sets up the chat SDK once per process and turns incoming chat events into system notifications.
 * init configures push, preferences and a broadcast manager, then registers one event listener
 * with the chat manager. New and offline messages go to handlePushMessage. That method skips
 * notifying when a chat screen is in the foreground. Otherwise it fills the shared EaseNotifier
 * with a per-message info provider. The provider picks a title, text, launch screen and notify id
 * by whether the sender name contains "doctor_". It also sets the matching badge flag and posts an
 * EventBus event.
 */
package com.welrenix.huanxin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.ManifestUtils;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.exceptions.EaseMobException;
import com.easemob.helpdeskdemo.utils.PreferenceManager;
import com.easemob.util.EMLog;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HXHelper {

    private Context appContext;
    private EaseUI easeUI;
    /**
     * Fixed ids that keep doctor-conversation notifications apart from customer-service ones;
     * getNotifyId returns one of them per message.
     */
    public static final int CONVERSATION_NOTIFY_ID = 110020;
    public static final int CUSTOMSERVICE_NOTIFY_ID = 110021;

    private static HXHelper instance = null;

    protected static final String TAG = "HXHelper";
    /**
     * EventListener
     */
    protected EMEventListener eventListener = null;

    private LocalBroadcastManager broadcastManager;

    /**
     * Lazy singleton; synchronized so two threads calling at once still get the same instance.
     */
    public synchronized static HXHelper getInstance() {
        if (instance == null) {
            instance = new HXHelper();
        }
        return instance;
    }

    /**
     * this function will initialize the HuanXin SDK
     *
     */
    public void init(Context context){
        // All setup runs only when EaseUI reports a successful init. If it does not, appContext
        // and easeUI stay null, and getNotifier must not be called.
        if (EaseUI.getInstance().init(context)) {
            appContext = context;

            //小米推送添加
            String MIPUSH_APPID = ManifestUtils.getMetadata(context, "PUSH_APPID_MIPUSH", "'", "");
            String MIPUSH_APPKEY = ManifestUtils.getMetadata(context, "PUSH_APPKEY_MIPUSH", "'", "");
            Log.e("lib_huanxin_mipush", " appId: " + MIPUSH_APPID
                    + " \n appKey: " + MIPUSH_APPKEY
            );
            //启用推送功能时，需要设置appid和appkey
            EMChatManager.getInstance().setMipushConfig(MIPUSH_APPID, MIPUSH_APPKEY);
            
            //关闭调试模式
            EMChat.getInstance().setDebugMode(false);

            easeUI = EaseUI.getInstance();

            PreferenceManager.init(context);

            broadcastManager = LocalBroadcastManager.getInstance(appContext);

            // Registered last, because event handling reads easeUI and appContext, which are
            // assigned above.
            registerEventListener();
        }
    }

    protected void registerEventListener() {
        eventListener = new EMEventListener() {
            private BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onEvent(EMNotifierEvent event) {

                // Stays null when the event data is not a single message; for example, the offline
                // event carries a List instead.
                EMMessage message = null;
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();
                    EMLog.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
                }

                switch (event.getEvent()) {
                    case EventNewMessage:
                        handlePushMessage(message);
                        break;
                    case EventOfflineMessage:
                        EMLog.d(TAG, "received offline messages");
                        // Each offline message goes through the same foreground check first.
                        // getNotifier(null) then leaves the info provider untouched, so the batch
                        // call uses whichever provider the last handled message installed.
                        List<EMMessage> messages = (List<EMMessage>) event.getData();
                        for (EMMessage offlineMessage : messages) {
                            handlePushMessage(offlineMessage);
                        }
                        getNotifier(null).onNewMesg(messages);
                        break;
                    // below is just giving a example to show a cmd toast, the app should not follow this
                    // so be careful of this
                    case EventNewCMDMessage:
                        EMLog.d(TAG, "收到透传消息");
                        //获取消息body
                        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                        String action = cmdMsgBody.action;//获取自定义action

                        //获取扩展属性 此处省略
                        EMLog.d(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));
                        // The receiver is created and registered on the application context only
                        // once, on the first command message. Later command messages reuse it and
                        // only send a new broadcast.
                        String CMD_TOAST_BROADCAST = "easemob.demo.cmd.toast";
                        String st3 = appContext.getString(R.string.receive_the_passthrough);
                        IntentFilter cmdFilter = new IntentFilter(CMD_TOAST_BROADCAST);
                        if (broadCastReceiver == null) {
                            broadCastReceiver = new BroadcastReceiver() {

                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    Toast.makeText(appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
                                }
                            };
                            //注册广播接收者
                            appContext.registerReceiver(broadCastReceiver, cmdFilter);
                        }
                        Intent broadcastIntent = new Intent(CMD_TOAST_BROADCAST);
                        // The toast text is the localized prefix followed by the command's action
                        // string.
                        broadcastIntent.putExtra("cmd_value", st3 + action);
                        appContext.sendBroadcast(broadcastIntent, null);
                        break;
                    // Delivery and read acks only flip flags on the message object carried by the
                    // event.
                    case EventDeliveryAck:
                        message.setDelivered(true);
                        break;
                    case EventReadAck:
                        message.setAcked(true);
                        break;
                    default:
                        break;
                }

            }

            // Suppresses the notification only when the current activity is the chat or
            // customer-service screen and the app is in the foreground. For example, a chat screen
            // with the app in the background still notifies, and so does any other screen in the
            // foreground.
            private void handlePushMessage(EMMessage message) {
                Activity currentActivity = DuduDoctorApplication.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    String currentClassName = currentActivity.getClass().getName();
                    boolean isCurrentChat = currentClassName.equals(HuanXinChatActivity.class.getName());
                    boolean isCurrentService = currentClassName.equals(CustomServiceActivity.class.getName());
                    if (isCurrentChat || isCurrentService) { // 如果当前正在聊天activity中
                        if (DuduDoctorApplication.getInstance().isAppForeground()) {
                            // 应用在前台直接返回，不发送通知
                            return;
                        }
                    }
                }
                // 其它情况发送Notification
                EaseNotifier easeNotifier = getNotifier(message);
                // 发送通知栏消息
                easeNotifier.onNewMsg(message);
            }
        };
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    /**
     * Always returns the one notifier owned by EaseUI. For a non-null message it first replaces
     * the info provider with one built for that message. If that build throws, the stack trace is
     * printed and the notifier is returned with its previous provider.
     */
    public EaseNotifier getNotifier(final EMMessage emMessage) {
        EaseNotifier easeNotifier = easeUI.getNotifier();

        if (emMessage != null){
            try {
                initEaseNotifier(easeNotifier, emMessage);

            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
        return easeNotifier;
    }

    /**
     * Text bodies keep their text, with bracketed runs masked when any '[' appears. Video, image
     * and voice bodies map to localized labels. Any other body type yields an empty string.
     */
    private String getMessage(EMMessage emMessage) {

        String message = "";
        MessageBody messageBody = emMessage.getBody();
        if (messageBody instanceof TextMessageBody){
            message = ((TextMessageBody) messageBody).getMessage();
            if (message.indexOf("[")!=-1) {
                message = match(message);
            }
        } else if (messageBody instanceof VideoMessageBody) {
            message = appContext.getResources().getString(com.welrenix.patient.R.string.video);
        } else if (messageBody instanceof ImageMessageBody) {
            message = appContext.getResources().getString(com.welrenix.patient.R.string.picture);
        } else if (messageBody instanceof VideoMessageBody) {
            message = appContext.getResources().getString(com.welrenix.patient.R.string.video);
        } else if (messageBody instanceof VoiceMessageBody) {
            message = appContext.getResources().getString(com.welrenix.patient.R.string.voice_prefix);
        }

        return String.format("%s", message);
    }

    Pattern pattern = Pattern.compile("\\[[^\\[]*\\]");

    /**
     * Replaces every "[...]" run whose inside has no '[' with "[表情]". For example, "hi[smile]ok[a"
     * becomes "hi[表情]ok[a", and "[[x]" becomes "[[表情]" because the match starts at the inner '['.
     * The replacement has no '$' or '\', so appendReplacement inserts it literally.
     */
    private static String match(String originalString) {
        Pattern pattern = Pattern.compile("\\[[^\\[]*\\]");
        Matcher matcher = pattern.matcher(originalString);

        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "[表情]");
        }
        matcher.appendTail(sb);
        String result = sb.toString();

        return result;
    }

    /**
     * The sender type and display text are computed once here and captured by the provider. Every
     * callback therefore answers for this message, whatever message argument the notifier later
     * passes in. Each call replaces the provider set by the previous message.
     */
    private void initEaseNotifier(EaseNotifier easeNotifier, EMMessage emMessage) throws EaseMobException {

        final boolean isConversation = emMessage.getFrom().contains("doctor_");
        final String text = getMessage(emMessage);
        final String textPrefix = isConversation ? "医生发来消息" : "客服消息";

        easeNotifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage emMessage) {

                return textPrefix;
            }

            @Override
            public int getSmallIcon(EMMessage emMessage) {
                return Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.LOLLIPOP ? com.welrenix.patient.R.drawable.ic_notifacation : com.welrenix.patient.R.drawable.ic_notifacation;
            }

            @Override
            public String getDisplayedText(EMMessage emMessage) {

                return text;
            }

            @Override
            public String getLatestText(EMMessage emMessage, int fromUsersNum, int messageNum) {
                return text;
            }

            @Override
            public Intent getLaunchIntent(EMMessage emMessage) {
                // Doctor messages open the main tab screen; all others open the customer-service
                // screen.
                return isConversation ? MainTabActivity.generateIntent(appContext) : new Intent(appContext, CustomServiceActivity.class);
            }

            @Override
            public int getLargeIcon(EMMessage emMessage) {
                return com.welrenix.patient.R.mipmap.icon;
            }

            // Each call also sets the matching badge flag and posts an EventBus event:
            // HXBadgeEvent for doctor conversations, and MainTabActivity.LogoutEvent for customer
            // service.
            @Override
            public int getNotifyId() {
                int notifyId;
                if (isConversation) {
                    notifyId = CONVERSATION_NOTIFY_ID;
                    HXBadgeUtil.saveConversationBadgeState();
                    EventBus.getDefault().post(new DiagnosisConversationActivity.HXBadgeEvent());// HXBadgeEvent
                } else {
                    notifyId = CUSTOMSERVICE_NOTIFY_ID;
                    HXBadgeUtil.saveCustomServiceBadgeState();
                    EventBus.getDefault().post(new MainTabActivity.LogoutEvent());
                }
                return notifyId;
            }
        });
    }
}
