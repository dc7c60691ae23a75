/*
 * Turns raw push messages from the push library into typed calls for subclasses and relays parsed
 * PushData to in-app screens over a local broadcast. onToken hands the device token to
 * registerClientID; onPushMessage and handlePush parse the JSON message, map its Type string to a
 * PushDataType code via convert2PushDataType, and pass the code with Data, Title and Description
 * to handlePushData. Screens listen through registerPushDataReceiver and
 * unRegisterPushDataReceiver on the "PUSH_RECEIVER_ACTION" action that sendPushDataBroadcast uses.
 * The mContext field, stored by onToken and handlePush, is what handlerConversation later uses, so
 * one of them must run before a conversation is handled.
 */
package com.welrenix.dududoctor.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.entity.PushData;
import com.welrenix.dududoctor.corelib.entity.PushDataReceiver;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePushReceiver extends com.welrenix.push.BasePushReceiver {
    /**
     * Last context seen by onToken or handlePush; handlerConversation reads it for the
     * notification and the broadcast.
     */
    protected Context mContext;

    protected BasePushReceiver() {}

    /**
     * Receives each token passed to onToken, together with the platform code the push library
     * reported.
     */
    protected abstract void registerClientID(Context context, int plat, String token);

    /**
     * Receives each parsed message: dataType is the convert2PushDataType code, content is the raw
     * Data string, and title and description come from Title and Description, each empty when its
     * key was absent.
     */
    protected abstract void handlePushData(Context context, int plat, int dataType, String content, String title, String description);

    /**
     * Numeric codes for push types, matching what convert2PushDataType returns; 0, its result for
     * unrecognized types, has no constant here.
     */
    public static interface PushDataType{
        // 错误的推送消息或未登录
        int TOKEN_ERROR = -1;
        // 云问诊抢诊推送消息
        int CLAIM_QUESTION = 1;
        // 云问诊通话通知
        int CALL_START = 2;
        // 云问诊通话结束
        int CALL_END = 3;
        // 5分钟无人接听，超时关闭
        int TIMEOUT_FIVE = 4;
        // 10分钟无答复，超时关闭
        int TIMEOUT_TEN_CLOSE = 5;
        // 客服
        int CUSTOMERSERVICE = 6;
        // 负责医生通知极速问诊
        int FREE_QUESTION = 7;
        // 诊断结果推送
        int QUESTION_DIAGNOSE = 8;
        // 广告轮播推送
        int DUDU_BANNER = 9;
        // 新功能通知
        @Deprecated
        int DUDU_FEATURES = 10;

        int LOGINOUT = 11;

        int DUDU_QUESTION_RETURN_VISIT_NOTICE=12;//复诊

        int DUDU_TOOL_Billings=13;//billings工具提醒
        int DUDU_SMART_CLASS_NEW=14;//智能课程推送
        int DUDU_WZ_QUESTION=15;//无忧宝妈推送
        int DUDU_SMART_CLASS_REVIEW=16;//体能评估推送
        int DUDU_SMART_CLASS_NO_FINISH=17;//体能课程未完成推送
        int DUDU_DAILY_QUESTION=18;//医生每日推荐问题
        int DUDU_BABY_FOOD_CLASS_NEW=19;//辅食课程新推送消息
        int DUDU_TOOL_WEIGHT_NEW_CYCLE=20;//新一轮体重记录的跨度
        int DUDU_FURTHER_READING_NEW=21;//知识百科推送消息
        int DUDU_STRATEGY_NEW=22;//妈妈攻略 推送
        int DUDU_TOPIC_NEW=23;//话题 推送
        int DUDU_TOOL_GROWTH_RECORDS=24;//身高体重 推送
        int DUDU_TOOL_BEHAVIOR=25;//能力倾向测评 推送

    }

    @Override
    public void onToken(Context context, int plat, String token) {
        // Stored before delegating so later handlerConversation calls have a context to use.
        mContext = context;
        Logger.e("DEBUG", "client->plat: " + plat + " , token: " + token);
        registerClientID(context, plat, token);
    }

    @Override
    public void onPushMessage(Context context, int plat, String message) {
        Logger.e("DEBUG", "client->message: " + plat + " , message: " + message);
        // Empty or null messages are dropped here, so handlePush's own empty check only matters
        // when it is called directly.
        if (!TextUtils.isEmpty(message)) {
            handlePush(context, plat, message);
        }
    }

    /**
     * 处理推送消息
     *
     * @param context
     * @param push
     */
    public void handlePush(Context context, int plat, String push) {
        if (TextUtils.isEmpty(push)) {
            Log.e("Push", "error: push data is null");
            return;
        }
        // Refreshed on every message so handlerConversation uses the most recent receiver context.
        mContext = context;
        try {
            JSONObject jsonObject = new JSONObject(push);
            // optString yields an empty string for a missing key, so a message without Type still
            // reaches convert2PushDataType and maps to 0 instead of failing.
            String typeStr = jsonObject.optString("Type");
            String dataStr = jsonObject.optString("Data");
            String title = jsonObject.optString("Title");
            String des = jsonObject.optString("Description");
            int type = convert2PushDataType(typeStr);
            handlePushData(context, plat, type, dataStr, title, des);

        } catch (JSONException e) {
            // Text that is not valid JSON ends here: it is logged and handlePushData is not
            // called.
            e.printStackTrace();
            Logger.d("push msg convert error: " + push);
        }

    }

    /**
     * Maps the server's Type string to a PushDataType code by exact, case-sensitive comparison,
     * first match winning; for example "DUDU_BANNER" gives 9 and "DUDU_TOOL_BLS" gives 13. The
     * argument must not be null, since equals is called on it.
     */
    public static int convert2PushDataType(String type) {
        int pushDataType;
        if (type.equals("LoginOut")) {
            pushDataType = PushDataType.TOKEN_ERROR;
        } else if (type.equals("DUDU_CLAIM_QUESTION")) {
            pushDataType = PushDataType.CLAIM_QUESTION;
        } else if (type.equals("DUDU_QUESTION_START")) {
            pushDataType = PushDataType.CALL_START;
        } else if (type.equals("DUDU_QUESTION_OVER")) {
            pushDataType = PushDataType.CALL_END;
        } else if (type.equals("DUDU_QUESTION_TIME_OUT_FIVE")) {
            pushDataType = PushDataType.TIMEOUT_FIVE;
        } else if (type.equals("DUDU_QUESTION_TIME_OUT_TEN")) {
            pushDataType = PushDataType.TIMEOUT_TEN_CLOSE;
        } else if(type.equals("CustomerService") || type.equals("CustomerService")){
            pushDataType = PushDataType.CUSTOMERSERVICE;
        } else if(type.equals("DUDU_BANNER")){
            pushDataType = PushDataType.DUDU_BANNER;
        } else if(type.equals("DUDU_FEATURES")){
            pushDataType = PushDataType.DUDU_FEATURES;
        } else if (type.equals("DUDU_FREE_QUESTION")) {
            pushDataType = PushDataType.FREE_QUESTION;
        } else if (type.equals("DUDU_QUESTION_DIAGNOSE")) {
            pushDataType = PushDataType.QUESTION_DIAGNOSE;
        } else if (type.equals("LoginOut")) {
            pushDataType = PushDataType.LOGINOUT;
        } else if(type.equals("DUDU_QUESTION_RETURN_VISIT_NOTICE")){//复诊
            pushDataType=PushDataType.DUDU_QUESTION_RETURN_VISIT_NOTICE;
        } else if(type.equals("DUDU_TOOL_BLS")){//billings
            pushDataType= PushDataType.DUDU_TOOL_Billings;
        }else if(type.equals("DUDU_SMART_CLASS_NEW")){//智能课程推送
            pushDataType= PushDataType.DUDU_SMART_CLASS_NEW;
        }else if(type.equals("DUDU_WZ_QUESTION")){//无忧宝妈推送
            pushDataType= PushDataType.DUDU_WZ_QUESTION;
        }else if(type.equals("DUDU_SMART_CLASS_REVIEW")){//体能评估推送
            pushDataType= PushDataType.DUDU_SMART_CLASS_REVIEW;
        }else if(type.equals("DUDU_SMART_CLASS_NO_FINISH")){//体能未完成课程
            pushDataType= PushDataType.DUDU_SMART_CLASS_NO_FINISH;
        } else if (type.equals("DUDU_DAILY_QUESTION")) {//每日问题
            pushDataType = PushDataType.DUDU_DAILY_QUESTION;
        }else if (type.equals("DUDU_BABY_FOOD_CLASS_NEW")) {//新辅食推送消息
            pushDataType = PushDataType.DUDU_BABY_FOOD_CLASS_NEW;
        }else if(type.equals("DUDU_TOOL_WEIGHT_NEW_CYCLE")){//新一轮体重记录的跨度
            pushDataType = PushDataType.DUDU_TOOL_WEIGHT_NEW_CYCLE;
        }else if(type.equals("DUDU_FURTHER_READING_NEW")){//知识百科
            pushDataType = PushDataType.DUDU_FURTHER_READING_NEW;
        }else if(type.equals("DUDU_STRATEGY_NEW")){//妈妈攻略 推送
            pushDataType = PushDataType.DUDU_STRATEGY_NEW;
        }else if(type.equals("DUDU_TOPIC_NEW")){//话题 推送
            pushDataType = PushDataType.DUDU_TOPIC_NEW;
        }else if(type.equals("DUDU_TOOL_GROWTH_RECORDS")){//生长发育 推送
            pushDataType = PushDataType.DUDU_TOOL_GROWTH_RECORDS;
        }else if(type.equals("DUDU_TOOL_BEHAVIOR")){//能力趋势 推送
            pushDataType = PushDataType.DUDU_TOOL_BEHAVIOR;
        }else {
            // Anything unmatched, including the empty string from a missing Type, becomes 0.
            pushDataType = 0;
        }
        return pushDataType;
    }
    /**
     * 分发推送通知
     *
     * @param context  PushDataReceiver action PUSH_RECEIVER_ACTION
     * @param pushData
     */
    protected final void sendPushDataBroadcast(Context context, PushData pushData) {
        // The local broadcast stays inside this app's process; the action string must match the
        // one registerPushDataReceiver filters on.
        Intent intent = new Intent("PUSH_RECEIVER_ACTION");
        // PushData travels as the PARA_PUSHDATA extra, so the receiving side has to read it back
        // under the same key.
        intent.putExtra("PARA_PUSHDATA", pushData);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    /**
     * 3.x: replies for this question id get no notification (the conversation screen sets it while
     * shown). 0 means no question is open.
     */
    public static int mQuestionId = 0;

    /**
     * 3.x: the screen a conversation push's notification opens; the 3.x receiver gives it.
     */
    protected Intent getConversationIntent(PushData pushData) {
        // Returns null here; a subclass overriding it supplies the intent handed to the
        // notification.
        return null;
    }

    /**
     * 3.x 对话推送: a notification unless the reply's question is open, then the PushData goes to
     * the screens inside the app.
     */
    protected void handlerConversation(PushData pushData) {
        Reply reply = pushData.reply;
        // Example: with mQuestionId set to 42 by an open conversation screen, a reply for question
        // 42 skips the notification while a reply for question 7 shows one, using 7 as the id
        // argument.
        if (mQuestionId != reply.QuestionId) {
            NotificationUtils.showNofication(mContext.getApplicationContext(), reply.QuestionId, pushData.Title, pushData.Description,
                    getConversationIntent(pushData));
        }
        // The broadcast goes out whether or not a notification was shown, so registered screens
        // get every reply.
        sendPushDataBroadcast(mContext, pushData);
    }

    /**
     * 注册接收推送数据接收器
     *
     * @param context
     * @param listener
     */
    public static final PushDataReceiver registerPushDataReceiver(Context context, PushDataReceiver.OnPushDataListener listener) {
        // Each call creates and registers a new receiver; callers keep the returned object to pass
        // later to unRegisterPushDataReceiver.
        PushDataReceiver mPushDataReceiver = new PushDataReceiver(listener);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("PUSH_RECEIVER_ACTION");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(mPushDataReceiver, mFilter);

        return mPushDataReceiver;
    }

    /**
     * 反注册推送数据接收器
     *
     * @param context
     * @param pushDataReceiver
     */
    public static final void unRegisterPushDataReceiver(Context context, PushDataReceiver pushDataReceiver) {
        // Takes the same instance that registerPushDataReceiver returned, using the
        // LocalBroadcastManager of the given context.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(pushDataReceiver);
    }


}
