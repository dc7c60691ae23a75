/*
 * Sets up the chat SDK once and turns its events into system notifications. init configures push
 * keys, debug mode and preferences, then registers a single event listener. New and offline
 * messages are dropped while a chat screen is in the foreground; otherwise getNotifier installs a
 * per-message info provider on the shared EaseNotifier, which supplies text, title, icons, launch
 * intent and badge updates, before the notifier posts. Command messages are re-sent as a broadcast
 * that shows a toast. init must succeed before events arrive, because the listener and notifier
 * read the appContext and easeUI it sets.
 */
package com.welrenix.dududoctor.huanxin.ui;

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
import com.easemob.exceptions.EaseMobException;
import com.easemob.helpdeskdemo.R;
import com.easemob.helpdeskdemo.utils.PreferenceManager;
import com.easemob.huanxin.easeui.controller.EaseUI;
import com.easemob.huanxin.easeui.model.EaseNotifier;
import com.easemob.util.EMLog;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.event.HXBadgeEvent;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//easemob初始化

/**
 * 全局的帮助类 主要功能：SDK初始化，以及对SDK的全局消息监听设置
 */
public class HXHelper {
    public static final int CONVERSATION_NOTIFY_ID = 110020;
    public static final int CUSTOMSERVICE_NOTIFY_ID = 110021;
    protected static final String TAG = "HXHelper";
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static HXHelper instance = null;
    /**
     * Set only when EaseUI init succeeds; the toast receiver, resource lookups and launch intents
     * all depend on it.
     */
    private Context appContext;
    private LocalBroadcastManager broadcastManager;
    private EaseUI easeUI;

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public synchronized static HXHelper getInstance() {
        if (instance == null) {
            instance = new HXHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // When EaseUI init returns false nothing below runs, so the fields stay null and no
        // listener is registered.
        if (EaseUI.getInstance().init(context)) {
            appContext = context;
            // 初始化小米推送
            String appId = ManifestUtils.getMetadata(context, "PUSH_APPID_MIPUSH", "'","");
            String appKey = ManifestUtils.getMetadata(context, "PUSH_APPKEY_MIPUSH", "'", "");
            Log.e("lib_huanxin_mipush", " appId: " + appId + " \n appKey: " + appKey);
            EMChatManager.getInstance().setMipushConfig(appId, appKey);

            // enable EaseUI debug mode----打开日志和deliveredack开关
            EMChat.getInstance().setDebugMode(true);

            easeUI = EaseUI.getInstance();

            PreferenceManager.init(context);
            broadcastManager = LocalBroadcastManager.getInstance(appContext);
            // Registered last, after easeUI is assigned, because handling a message reaches easeUI
            // through getNotifier.
            registerEventListener();
        }
    }


    /**
     * register EventListener
     */
    protected void registerEventListener() {
        // The listener keeps its own receiver field so the command toast receiver is registered
        // only once, however many command messages arrive.
        eventListener = new EMEventListener() {
            private BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onEvent(EMNotifierEvent event) {
                EMMessage message = null;
                // Offline events carry a list instead of a single message, so message stays null
                // for them.
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();
                    EMLog.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
                }

                switch (event.getEvent()) {
                    case EventNewMessage:
                        handlePushMessage(message);

                        break;
                    case EventOfflineMessage: { //离线消息推送
                        EMLog.d(TAG, "received offline messages");
                        List<EMMessage> messages = (List<EMMessage>) event.getData();

                        for (EMMessage offlineMessage : messages) {
                            handlePushMessage(offlineMessage);
                        }
                        // getNotifier(null) installs no new provider, so this batch call uses
                        // whichever provider the last message in the loop installed.
                        getNotifier(null).onNewMesg(messages);
                        break;
                    }
                    case EventDeliveryAck:
                        message.setDelivered(true);
                        break;
                    case EventReadAck:
                        message.setAcked(true);
                        break;
                    // add other events in case you are interested in
                    //收到透传消息
                    case EventNewCMDMessage: {
                        EMLog.d(TAG, "收到透传消息");
                        //获取消息body
                        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                        final String action = cmdMsgBody.action;//获取自定义action

                        EMLog.d(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));
                        final String str = "收到透传 action" + action;
                        final String CMD_TOAST_BROADCAST = "easemob.demo.cmd.toast";

                        IntentFilter cmdFilter = new IntentFilter(CMD_TOAST_BROADCAST);
                        // The receiver is created and registered on the application context the
                        // first time a command message arrives; later messages only send the
                        // broadcast.
                        if (broadCastReceiver == null) {

                            broadCastReceiver = new BroadcastReceiver() {

                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    Toast.makeText(appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
                                }
                            };
                            appContext.registerReceiver(broadCastReceiver, cmdFilter);
                        }
                        Intent msgIntent = new Intent(CMD_TOAST_BROADCAST);
                        msgIntent.putExtra("cmd_value", str);
                        // A null permission means any registered receiver for this action can
                        // receive it.
                        appContext.sendBroadcast(msgIntent, null);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Suppression needs both conditions: a chat or customer-service activity on top and
            // the app in the foreground. A chat screen left on top while the app is in the
            // background still gets a notification.
            private void handlePushMessage(EMMessage message) {
                //获取当前最顶部Activity，聊天界面在前台时不通知
                Activity topActivty = BaseDuduDoctorApplication.getInstance().getCurrentActivity();
                if (topActivty != null) {
                    String topActivityName = topActivty.getClass().getName();
                    boolean bChatTop = topActivityName.equals(HuanXinChatActivity.class.getName());
                    boolean bCustomTop = topActivityName.equals(CustomerServiceActivity.class.getName());
                    if ((bChatTop || bCustomTop) && BaseDuduDoctorApplication.getInstance().isAppForeground()) {
                        return;
                    }
                }

                // in background, do not refresh UI, notify it in notification bar
                EaseNotifier notifier = getNotifier(message);
                notifier.onNewMsg(message);
            }
        };

        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    protected EMEventListener eventListener = null;

    /**
     * Returns the single notifier owned by EaseUI. With a message, it first replaces the
     * notifier's info provider; if that throws EaseMobException, the trace is printed and the
     * notifier is returned with its previous provider.
     */
    public EaseNotifier getNotifier(EMMessage msg) {
        EaseNotifier notifier = easeUI.getNotifier();
        if (null != msg) {
            try {
                initEaseNotifier(notifier, msg);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }

        return notifier;
    }

    Pattern pattern = Pattern.compile("\\[[^\\[]*\\]");

    /**
     * Maps the body type to preview text. Text is shown as-is except that bracketed emoji codes
     * are masked. Video, image and voice use string resources, and any other body type yields an
     * empty string.
     */
    private String getMessage(EMMessage emMessage) {
        String sMessage = "";
        MessageBody messageBody = emMessage.getBody();
        if (messageBody instanceof TextMessageBody) {
            sMessage = ((TextMessageBody) messageBody).getMessage();
            if (sMessage.indexOf("[") != -1)
                sMessage = match(sMessage);
        } else if (messageBody instanceof VideoMessageBody) {
            sMessage = appContext.getResources().getString(R.string.video);
        } else if (messageBody instanceof ImageMessageBody) {
            sMessage = appContext.getResources().getString(R.string.picture);
        } else if (messageBody instanceof VideoMessageBody) {

            sMessage = appContext.getResources().getString(R.string.video);
        } else if (messageBody instanceof VoiceMessageBody) {
            sMessage = appContext.getResources().getString(R.string.voice_prefix);
        }

        return String.format("%s", sMessage);
    }

    /**
     * 将inputString中每个"[...]"替换为"[表情]"
     *
     * @param inputString 输入String
     * @return String   例如输入String = "测试[33]pps[2]"
     * 返回String = "测试[表情]pps[表情]"
     */
    private static String match(String inputString) {
        String result = null;
        // The pattern matches "[" followed by non-"[" characters up to "]". In "a[b[c]" only "[c]"
        // matches, giving "a[b[表情]", and a "[" with no closing "]" is left as it is.
        Pattern pattern = Pattern.compile("\\[[^\\[]*\\]");

        Matcher matcher = pattern.matcher(inputString);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The Unicode escapes are literal brackets, and the replacement contains no "$" or
            // "\", so appendReplacement inserts it verbatim.
            matcher.appendReplacement(sb, "\u005b" + "表情" + "\u005d");
        }
        matcher.appendTail(sb);
        result = sb.toString();
        return result;
    }

    private void initEaseNotifier(EaseNotifier notifier, EMMessage msg) throws EaseMobException {
        // A sender id containing "doctor_" marks a doctor conversation; any other sender is
        // treated as customer service. This choice drives the title, launch target and badge type
        // below.
        boolean isConversation = msg.getFrom().contains("doctor_");
        // The text and title are computed once here and captured by the provider, so every
        // callback reports this message's values whatever message it is passed.
        String sMessage = getMessage(msg);
        String sTitle = isConversation ? "医生发来消息" : "客服消息";
        notifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getDisplayedText(EMMessage message) {
                return sMessage;
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return sMessage;
            }

            @Override
            public String getTitle(EMMessage message) {
                return sTitle;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notifacation : R.drawable.ic_notifacation;
            }

            @Override
            public int getLargeIcon(EMMessage message) {
                return R.mipmap.icon;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // Doctor messages open the main tab activity, resolved through Router by class
                // name; customer-service messages open CustomerServiceActivity directly.
                return isConversation ?
                        Router.newInstance().setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity").getIntent(appContext) :
                        new Intent(appContext, CustomerServiceActivity.class);
            }

            @Override
            public int getNotifyId() {
                // Each call also saves the matching badge state and posts an HXBadgeEvent on the
                // default EventBus, so badge subscribers update whenever the notifier asks for an
                // id.
                if (isConversation) {
                    HXBadgeUtil.saveConversationBadgeState(appContext);
                    EventBus.getDefault().post(new HXBadgeEvent(HXBadgeEvent.MsgType.hx_Doctor));
                } else {
                    HXBadgeUtil.saveCustomServiceBadgeState(appContext);
                    EventBus.getDefault().post(new HXBadgeEvent(HXBadgeEvent.MsgType.hx_CustomService));
                }
                return CONVERSATION_NOTIFY_ID;
            }
        });
    }
}
