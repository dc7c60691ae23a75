/*
 * Receives push payloads and tells 3.x pushes from those for the main version. A 3.x conversation
 * push gets its reply parsed and handled by handlerConversation. Every other 3.x type goes through
 * handlePushData, which reads Data as JSON and picks a notification target, an id argument and
 * EventBus events for that type. handlePush stores the Context in mContext first, and
 * registerClientID, handlePushData and the intent builders all read mContext.
 */
package com.welrenix.patient.receiver;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.common.PushTypeEnum;
import com.welrenix.dududoctor.corelib.entity.PushData;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.receiver.DuduDoctorPushReceiver;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.patient.service.RegisterPushService;
import com.welrenix.patient.ui.ActivityFragment;
import com.welrenix.patient.ui.ConversationActivity;
import com.welrenix.patient.ui.ConversationFragment;
import com.welrenix.patient.ui.MainPagerActivity;
import com.welrenix.patient.ui.MainTabMeFragment;
import com.welrenix.patient.ui.MainTabMyQuestionFragment;
import com.welrenix.patient.ui.MeiQiaDelegateActivity;
import com.welrenix.patient.ui.MyMsgDetailActivity;
import com.welrenix.patient.ui.MyWebPageActivity;
import com.welrenix.patient.ui.PostsListMeActivity;
import com.welrenix.patient.utils.IntentUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each push payload into a notification and/or EventBus events, chosen by push type. Each
 * JSON branch catches a malformed Data string and only logs it, so that push produces no
 * notification and no event.
 * The app's one push receiver: a 3.x push is handled here, every other push by the main version's
 * DuduDoctorPushReceiver; the client id goes to both versions' servers.
 */
public class PatientPushReceiver extends DuduDoctorPushReceiver {
    @Override
    protected void registerClientID(Context context, int plat, String clientID) {
        // The superclass registration runs first. The 3.x RegisterPushService call follows only
        // for a session with a positive mUserId, so a user id of 0 or below skips it.
        super.registerClientID(context, plat, clientID);
        int userId = LocalSessionManager.getInstance().getSession().mUserId;
        if (userId > 0) {
            RegisterPushService.register(mContext, userId, clientID);
        }
    }

    /**
     * Opens the question's conversation with false as the third argument, where
     * getConversationIntent passes true.
     */
    private Intent getQuestionStatusIntent(int questionId, int status){
        return ConversationActivity.generateIntent(mContext, questionId, false);
    }

    /**
     * 3.x payloads name their type with the 3.x Type strings, so the whole JSON is read as PushData
     * here (a conversation push also parses its reply from Data). A push of a type 3.x does not
     * know, and a customer-service push naming no user, is the main version's.
     */
    @Override
    public void handlePush(Context context, int plat, String push) {
        // Set before any branch, because every handler below reads mContext rather than the
        // context parameter.
        mContext = context;
        Gson gson = new Gson();
        try {
            PushData pushData = gson.fromJson(push, PushData.class);
            // Gson returns null for an empty payload, so an empty push also goes to the
            // superclass.
            if (pushData == null || !is3xPush(pushData)) {
                super.handlePush(context, plat, push);
            } else if (pushData.getPushType() == PushTypeEnum.CONVERSATION) {
                // A conversation push whose Data yields no Reply, for example Data null, is
                // dropped without a notification.
                pushData.reply = gson.fromJson(pushData.Data, Reply.class);
                if (pushData.reply != null) {
                    handlerConversation(pushData);
                }
            } else {
                if (pushData.getPushType() == PushTypeEnum.LOGOUT) {
                    // A 3.x logout sends this RELOGIN broadcast with Data as the message.
                    // handlePushData then sends the second "com.welrenix.patient.logout"
                    // broadcast, so two broadcasts go out in this order.
                    Intent intent = new Intent(HttpSyncHandler.USERCHECKFAIL_RECEIVER_ACTION);
                    intent.putExtra("com.welrenix.library.network.usercheckfail.receiver.errorcode", HttpSyncHandler.ErrorCode.RELOGIN);
                    intent.putExtra("com.welrenix.library.network.usercheckfail.receiver.errormsg", pushData.Data);
                    context.sendBroadcast(intent);
                }
                // A 3.x type that matches no branch in handlePushData produces nothing.
                handlePushData(context, pushData);
            }
        } catch (JsonSyntaxException e) {
            // not a 3.x payload (the main version reads Data of any JSON type)
            super.handlePush(context, plat, push);
        }
    }

    private static boolean is3xPush(PushData pushData) {
        PushTypeEnum type = pushData.getPushType();
        if (type == PushTypeEnum.CUSTOMERSERVICE) {
            // the 3.x server names the user it is for
            try {
                // optInt gives 0 for a missing UserId, so {"UserId":0}, a payload without UserId,
                // or null Data all make this return false and the push goes to the main version.
                return pushData.Data != null && new JSONObject(pushData.Data).optInt("UserId") > 0;
            } catch (JSONException e) {
                return false;
            }
        }
        // Every other type counts as 3.x unless it parsed as NONE.
        return type != PushTypeEnum.NONE;
    }

    /**
     * Branches on push type. Data is parsed as a JSON object in every branch except LOGOUT, and a
     * JSONException only prints its trace.
     */
    protected void handlePushData(Context context, PushData pushdata) {
        if (pushdata.getPushType() == PushTypeEnum.QUESTIONSTATUS){
            try {
                JSONObject reply = new JSONObject(pushdata.Data);
                int questionId = reply.optInt("QuestionId");
                int status = reply.optInt("Status");
                // Status 2 shows no notification but still posts both events below. A missing
                // Status reads as 0, which does show one.
                if(status != 2) {
                    Intent intent = getQuestionStatusIntent(questionId, status);
                    // The questionId is passed as the id argument, so each question's status
                    // pushes share one id.
                    NotificationUtils.showNofication(mContext, questionId, pushdata.Title, pushdata.Description, intent);
                }
                EventBus.getDefault().post(new QuestionStatusEvent(questionId, status));
                EventBus.getDefault().post(new ConversationFragment.QuestionNeedLoadEvent(questionId));
                // Status 3 or 4 also posts AccountNeedLoadEvent(-1).
                if (status == 4 ||
                        status == 3){
                    EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (pushdata.getPushType() == PushTypeEnum.Forums){
            try {
                // The target intent is built before Data is parsed, so it opens
                // PostsListMeActivity whatever PostsId holds.
                Intent intent = IntentUtils.getIntentNeedLogin(mContext, PostsListMeActivity.class);
                JSONObject obj = new JSONObject(pushdata.Data);
                //PostsId 对应我的跟贴中PostsItem的id
                int postId = obj.optInt("PostsId");
                NotificationUtils.showNofication(mContext, postId, pushdata.Title, pushdata.Description, intent);
                EventBus.getDefault().post(new MainPagerActivity.OnUnreadNeedRefreshEvent());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (pushdata.getPushType() == PushTypeEnum.OFFLINE){
            try{
                JSONObject obj = new JSONObject(pushdata.Data);
                //对应我的医生中UserDoctorId
                int doctorId = obj.optInt("MyDoctorsId");
                Intent intent = new Intent(mContext, MainPagerActivity.class);
                // Tab extra 3 is passed to MainPagerActivity, with MyDoctorsId as the id argument.
                intent.putExtra(MainPagerActivity.EXTRA_TAB, 3);
                NotificationUtils.showNofication(mContext, doctorId, pushdata.Title, pushdata.Description, intent);
                EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else if (pushdata.getPushType() == PushTypeEnum.USERNOTICE){
            try {
                JSONObject obj = new JSONObject(pushdata.Data);
                int userNoticeId = obj.optInt("UserNoticeId");
                Intent intent = MyMsgDetailActivity.generateIntent(mContext, userNoticeId);
                // A fresh random id is passed for each user notice.
                NotificationUtils.showNofication(mContext, new Random().nextInt(), pushdata.Title, pushdata.Description, intent);
                EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (pushdata.getPushType() == PushTypeEnum.ACTIVITY){
            try {
                JSONObject obj = new JSONObject(pushdata.Data);
                String title = obj.optString("Title");
                String url = obj.optString("Url");
                Intent intent = MyWebPageActivity.generateIntent(mContext, title, url);
                // The cast keeps only the low 32 bits of the millisecond time, so the id can be
                // negative. It differs between pushes that arrive in different milliseconds.
                NotificationUtils.showNofication(mContext, (int)System.currentTimeMillis(), pushdata.Title, pushdata.Description, intent);
                EventBus.getDefault().post(new ActivityFragment.ActivityNeedLoadEvent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (pushdata.getPushType() == PushTypeEnum.LOGOUT){
            Intent intent = new Intent("com.welrenix.patient.logout");
            context.sendBroadcast(intent);
        }else if (pushdata.getPushType() == PushTypeEnum.CUSTOMERSERVICE){
            try{
                JSONObject obj = new JSONObject(pushdata.Data);
                int userId = obj.optInt("UserId");
                // The notification is shown only when the pushed UserId equals the current
                // session's mUserId. is3xPush has already required it to be positive.
                if (userId == LocalSessionManager.getInstance().getSession().mUserId){
                    Intent intent = new Intent(context, MeiQiaDelegateActivity.class);
                    NotificationUtils.showNofication(mContext, userId, pushdata.Title, pushdata.Description, intent);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Intent getConversationIntent(PushData pushdata) {
        // Reads pushdata.reply, which handlePush sets and checks for null before calling
        // handlerConversation. The Reply object travels as the INTENT_KEY_REPLY extra.
        Intent intent = ConversationActivity.generateIntent(mContext, pushdata.reply.QuestionId, true);
        intent.putExtra("INTENT_KEY_REPLY", pushdata.reply);
        return intent;
    }

    @Override
    protected void handlerConversation(PushData pushData) {
        // The superclass handling runs before the prescription update and the events.
        super.handlerConversation(pushData);
        Reply reply = pushData.reply;
        if (reply != null && reply.IsPrescription == 1) {
            MyQuestionHelper helper = new MyQuestionHelper(mContext);
            // Content is parsed as the prescription id with 0 as the fallback. For example, "57"
            // updates the question with prescription 57, while "abc" gives 0 and stores nothing.
            int prescriptionId = StringUtils.tryParseInt(reply.Content, 0);
            if (prescriptionId > 0) {
                helper.updatePrescription(reply.QuestionId, prescriptionId, reply.CreateTime);
            }
        }
        // The unread and list events are posted only when the reply's QuestionId differs from the
        // superclass's mQuestionId.
        if (reply != null && mQuestionId != reply.QuestionId){
            EventBus.getDefault().post(new MainPagerActivity.OnUnreadNeedRefreshEvent());
            EventBus.getDefault().post(new MainTabMyQuestionFragment.MyQuestionNeedLoadEvent(reply.QuestionId));
        }
    }

    /**
     * Posted from the QUESTIONSTATUS branch with QuestionId and Status as parsed from Data, each 0
     * when missing.
     */
    public class QuestionStatusEvent{
        public int questionId;
        public int status;

        public QuestionStatusEvent(int questionId, int status) {
            this.questionId = questionId;
            this.status = status;
        }
    }
}
