/*
 * Receives push messages, registers the device's push client id for the logged-in user, and turns
 * each incoming push into app actions chosen by its numeric type. The overridden hooks pass data
 * into the static doHandlePushData, which other code can also call with its own Gson instance.
 * That method reads the JSON payload in one of two ways: conversation pushes go through Gson into
 * ConversationEvent.PushResult, and the rest go through generateParams into a flat string map. It
 * then posts EventBus events, starts activities directly, or builds a notification whose tap
 * target and id come from showNotification and getNotifyId.
 */
package com.welrenix.dududoctor.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.ConversationEvent;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.LogoutEvent;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.corelib.react.ReactPreLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.event.OnNewSmartClassEvent;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.function.handler.ItemBrochureHandler;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.dududoctor.ui.main.function.handler.ItemTopicsHandler;
import com.welrenix.dududoctor.ui.main.path.PathDetailFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.ToolsFragment;
import com.welrenix.dududoctor.user.service.RegisterPushService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages and dispatches them by type.
 */
public class DuduDoctorPushReceiver extends BasePushReceiver {

    /**
     * One Gson instance per receiver, reused for every push that handlePushData forwards to the
     * static dispatcher.
     */
    private Gson gson = new Gson();

    @Override
    protected void registerClientID(Context context, int pushPlat, String clientId) {
        // Registration only happens when a patient user id above zero is stored locally and the
        // platform gave a non-empty client id; otherwise the id is only logged and dropped.
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        Logger.e("[PUSH] DuduDoctorPushReceiver -> registerClientID() : pushPlat: " + pushPlat + " , clientId: " + clientId);
        //注册push
        if(userId > 0 && !TextUtils.isEmpty(clientId)) {
            RegisterPushService.register(context, userId, clientId, pushPlat);
        }
    }

    @Override
    protected void handlePushData(Context context, int pushPlat, int type, String dataJSON, String title, String description) {
        // Forwards to the static dispatcher with this receiver's Gson; pushPlat is not passed on,
        // so dispatch depends only on type and payload.
        doHandlePushData(context, type, dataJSON, title, description, gson);
    }

    /**
     * Each case chooses its own payload parsing and side effects; an unrecognised type falls
     * through to default and does nothing. Cases that call context.startActivity open a screen as
     * soon as the push arrives, while others only post a notification that opens its screen when
     * tapped.
     */
    public static void doHandlePushData(Context context, int type, String dataJSON, String title, String description, Gson gson) {
        Intent intent;
        switch (type) {
            //token不存在
            case PushDataType.TOKEN_ERROR:
                // The response object exists only to carry the error code; the push description
                // becomes the exception message handed to the shared error handler.
                RestApiResponse<Boolean> pushTokenNoExist = new RestApiResponse<>();
                pushTokenNoExist.ErrorCode = "ERROR_TokenNoExist";
                ResultHandler.handleError(context, new RestApiException(pushTokenNoExist.ErrorCode, description));
                break;

            case PushDataType.CLAIM_QUESTION:
                // The conversation cases share one pattern: parse PushResult, post a
                // ConversationEvent so open screens can react, then notify. Only the event type
                // differs: CALL_END and TIMEOUT_FIVE both post DIAGNOSIS_END, and
                // TIMEOUT_TEN_CLOSE posts DIAGNOSIS_REFUSED.
                ConversationEvent.PushResult result1 = gson.fromJson(dataJSON, ConversationEvent.PushResult.class);
                EventBus.getDefault().post(new ConversationEvent(ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_SUCCESS, result1));
                showNotification(context, type, result1, title, description);
                break;
            case PushDataType.CALL_START:
                ConversationEvent.PushResult result2 = gson.fromJson(dataJSON, ConversationEvent.PushResult.class);
                EventBus.getDefault().post(new ConversationEvent(ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_START, result2));
                showNotification(context, type, result2, title, description);
                break;
            case PushDataType.CALL_END:
                ConversationEvent.PushResult result3 = gson.fromJson(dataJSON, ConversationEvent.PushResult.class);
                EventBus.getDefault().post(new ConversationEvent(ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_END, result3));
                showNotification(context, type, result3, title, description);
                break;
            case PushDataType.TIMEOUT_FIVE:
                ConversationEvent.PushResult result4 = gson.fromJson(dataJSON, ConversationEvent.PushResult.class);
                EventBus.getDefault().post(new ConversationEvent(ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_END, result4));
                showNotification(context, type, result4, title, description);
                break;
            case PushDataType.TIMEOUT_TEN_CLOSE:
                ConversationEvent.PushResult result5 = gson.fromJson(dataJSON, ConversationEvent.PushResult.class);
                EventBus.getDefault().post(new ConversationEvent(ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_REFUSED, result5));
                showNotification(context, type, result5, title, description);
                break;

            /**美洽客服*/
            case PushDataType.CUSTOMERSERVICE:
                // No PushResult here, so getNotifyId falls back to the type as the notification
                // id, and showNotification routes the tap to the customer service screen.
                showNotification(context, type, null, title, description);
                EventBus.getDefault().post(new MeiQiaServiceEvent());
                break;
            case PushDataType.FREE_QUESTION:
                // Posts DIAGNOSIS_END like CALL_END, but opens the submit-question check screen
                // right away instead of notifying.
                ConversationEvent.PushResult result7 = gson.fromJson(dataJSON, ConversationEvent.PushResult.class);
                EventBus.getDefault().post(new ConversationEvent(ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_END, result7));
                intent = Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity").getIntent(context);
                context.startActivity(intent);
                break;
            case PushDataType.QUESTION_DIAGNOSE:
                intent = Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity").getIntent(context);
                context.startActivity(intent);
                EventBus.getDefault().post(new QuestionDiagnoseEvent());
                break;
            case PushDataType.DUDU_BANNER:
            case PushDataType.DUDU_FEATURES:
                // Banner and feature pushes share this branch. If the payload lacks JumpUrl or
                // fails to parse, params.get returns null and that null url goes to the web page
                // intent unchanged.
                HashMap<String,String> params = generateParams(dataJSON);
                String url = params.get("JumpUrl");

                Intent notificationIntent = WebpageActivity.generateIntent(context, null, url, true);
                NotificationUtils.showNofication(context.getApplicationContext(),
                        getNotifyId(type, null),
                        title, description, notificationIntent);
                break;
            //退出登录
            case PushDataType.LOGINOUT:
                EventBus.getDefault().post(new LogoutEvent());
                break;
            case PushDataType.DUDU_QUESTION_RETURN_VISIT_NOTICE:
                showNotification(context, type, null, title, description);
                EventBus.getDefault().post(new MainTabActivity.QuestionRecordEvent());
                break;
            case PushDataType.DUDU_TOOL_Billings:
                intent = Router.newInstance().setAddress("com.welrenix.dududoctor.bilinsi.ui.BLSToolsActivity").getIntent(context);
                context.startActivity(intent);
                break;
            case PushDataType.DUDU_SMART_CLASS_NEW:
                HashMap<String,String> params14 = generateParams(dataJSON);
                // Numeric fields are parsed with 0 as the fallback value passed in. This case
                // reads the title from the "Title" key, whereas DUDU_SMART_CLASS_NO_FINISH reads
                // "ClassTitle".
                int smartClassId14 = StringUtils.tryParseInt(params14.get("SmartClassId"), 0);
                int doctorId = StringUtils.tryParseInt(params14.get("DoctorId"), 0);
                String title14 = params14.get("Title");
                int ColumnId14 = StringUtils.tryParseInt(params14.get("ColumnId"), 0);

                SmartClassInfo item = new SmartClassInfo();
                item.SmartClassId = smartClassId14;
                item.DoctorId = doctorId;
                item.ClassTitle = title14;

                Intent notificationIntent14 = SmartClassVideoDetailActivity.generateIntent(context, item, true);
                context.startActivity(notificationIntent14);

                // The ColumnId parsed from the payload travels only in this event; the
                // SmartClassInfo built above does not carry it.
                OnNewSmartClassEvent notificationEvent14 = new OnNewSmartClassEvent(ColumnId14, null);
                EventBus.getDefault().post(notificationEvent14);
                break;
            case PushDataType.DUDU_WZ_QUESTION:
                intent = Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity").getIntent(context);
                // The extra "mTab" with value 1 is what separates this case from
                // QUESTION_DIAGNOSE, which opens the same screen without it.
                intent.putExtra("mTab", 1);
                context.startActivity(intent);
                break;
            case PushDataType.DUDU_SMART_CLASS_REVIEW:
                // The message-center URL is the configured base with the string "1" appended; the
                // payload is not read.
                Intent notificationIntent16 = WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.MESSAGECENTER + "1");
                NotificationUtils.showNofication(context.getApplicationContext(),
                        getNotifyId(type, null),
                        title, description, notificationIntent16);
                break;
            case PushDataType.DUDU_SMART_CLASS_NO_FINISH:
                //课程视频, 听课
                SmartClassInfo item2 = new SmartClassInfo();
                // Same fields as DUDU_SMART_CLASS_NEW, but the video screen is reached only from
                // the notification tap, and no column event is posted.
                HashMap<String,String> params17 = generateParams(dataJSON);
                int smartClassId17 = StringUtils.tryParseInt(params17.get("SmartClassId"), 0);
                int doctorId17 = StringUtils.tryParseInt(params17.get("DoctorId"), 0);
                String title17 = params17.get("ClassTitle");

                item2.SmartClassId = smartClassId17;
                item2.DoctorId = doctorId17;
                item2.ClassTitle = title17;

                Intent notificationIntent17 = SmartClassVideoDetailActivity.generateIntent(context, item2, true);
                NotificationUtils.showNofication(context.getApplicationContext(),
                        getNotifyId(type, null),
                        title, description, notificationIntent17);
                break;
            case PushDataType.DUDU_DAILY_QUESTION:
                //打开手册详情页
                HashMap<String,String> params18 = generateParams(dataJSON);
                // A missing or unparsable DailyQuestionId yields 0, which is still passed to the
                // brochure URL builder.
                int dailyQuestionId18 = StringUtils.tryParseInt(params18.get("DailyQuestionId"), 0);
                Intent notification18 = WebpageActivity.generateIntent(context,
                        "",
                        ItemBrochureHandler.generateBrochureDetailUrl(dailyQuestionId18),
                        true);
                context.startActivity(notification18);
                break;
            case PushDataType.DUDU_BABY_FOOD_CLASS_NEW:
                //通知打开辅食详情页
                HashMap<String,String> params19 = generateParams(dataJSON);
                String babyFoodId19 = params19.get("BabyFoodId");
                // BabyFoodId arrives as a string and is converted to int before building the
                // detail intent; the notification id comes from the type.
                int iBabyFoodId19 = StringUtils.tryParseInt(babyFoodId19, 0);
                Intent notification19 = FoodDetailActivity.generateIntent(context, iBabyFoodId19, true);
                NotificationUtils.showNofication(context.getApplicationContext(),
                        getNotifyId(type, null),
                        title, description, notification19);
                break;
            case PushDataType.DUDU_TOOL_WEIGHT_NEW_CYCLE:
                //进入体重初始化页
                ToolsFragment.toWeightInitMgrUi(context);
                break;
            case PushDataType.DUDU_FURTHER_READING_NEW:
                //进入知识拓展阅读页
                HashMap<String,String> params21 = generateParams(dataJSON);
                String sFRId = params21.get("FRId");
                // Plain string concatenation, so a missing FRId appends the literal text "null" to
                // the query string.
                String url21 = NetConfig.BusinessUrl.EXTENSITION_READING + "&furtherReadingId=" + sFRId;
                Intent brochureDetailIntent = WebpageActivity.generateIntent(context, url21);
                // Switches the main tabs to index 1 before the reading page opens, so returning
                // from it lands on that tab.
                EventBus.getDefault().post(new OnChangeTabEvent(1, -1));
                context.startActivity(brochureDetailIntent);
                break;
            case PushDataType.DUDU_STRATEGY_NEW:
                //跳转到路径详情页
                HashMap<String,String> params22 = generateParams(dataJSON);
                int iStrategyId = StringUtils.tryParseInt(params22.get("StrategyId"),0);
                // Opens the path detail first, then asks the main screen to switch to tab 0.
                PathDetailFragment.toHere(context,iStrategyId);
                EventBus.getDefault().post(new OnChangeTabEvent(0, -1));
                break;
            case PushDataType.DUDU_TOPIC_NEW:
                //跳转到话题详情
                HashMap<String,String> params23 = generateParams(dataJSON);
                int iTopicId = StringUtils.tryParseInt(params23.get("TopicId"), 0);
                EventBus.getDefault().post(new OnChangeTabEvent(1, -1));
                ItemTopicsHandler.toTopicDetail(context, iTopicId, 1, null);
                break;
            case PushDataType.DUDU_TOOL_GROWTH_RECORDS:
                //跳转到运动发育苗
                EventBus.getDefault().post(new OnChangeTabEvent(1, -1));
                // The growth-check navigation needs an Activity, so with any other Context only
                // the tab switch happens.
                if(context instanceof Activity) {
                    ItemToolsHandler.toGrowthCheck((Activity)context);
                }
                break;
            case PushDataType.DUDU_TOOL_BEHAVIOR:
                //跳转到发育里程碑，React视图未预加载时延迟跳转
                if(null != ReactPreLoader.getRootView(MilestoneActivity.COMPONENT_NAME)) {
                    EventBus.getDefault().post(new OnChangeTabEvent(1, -1));
                    ItemToolsHandler.toMilesStone(context);
                }
                else  {
                    // new Handler() binds to the Looper of the calling thread, so this branch
                    // needs a thread that has a Looper; the delayed Runnable runs on that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new OnChangeTabEvent(1, -1));
                            ItemToolsHandler.toMilesStone(context);
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flattens the top-level keys of the payload into a String map, reading each value with
     * getString; nested structure is not walked.
     */
    private static HashMap<String,String> generateParams(String dataJSON) {
        HashMap<String, String> params2 = new HashMap<>();
        try {
            JSONObject paramsJson = new JSONObject(dataJSON);
            Iterator<String> keyIterator = paramsJson.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String value = paramsJson.getString(key);
                params2.put(key, value);
            }
        } catch (JSONException e) {
            // On a JSONException the error is printed and the map is returned as it stands, so
            // callers get an empty or partial map instead of an exception and must expect null
            // lookups.
            e.printStackTrace();
        }
        return params2;
    }

    /**
     * Picks the screen opened by the notification tap from the type alone. The catch-all branch
     * covers every conversation type and any other caller, sending them to the submit-question
     * check page.
     */
    private static void showNotification(Context context, int type, ConversationEvent.PushResult result1, String title, String description) {
        Intent notificationIntent;
        // Only CUSTOMERSERVICE goes to the customer service screen; result1 plays no part in
        // choosing the target, only in the id.
        if (type == PushDataType.CUSTOMERSERVICE) {// 美洽客服
            notificationIntent = Router.newInstance().setAddress("com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity").getIntent(context);
        } else if (type == PushDataType.QUESTION_DIAGNOSE || type == PushDataType.DUDU_QUESTION_RETURN_VISIT_NOTICE) {// 去问问列表
            notificationIntent = Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity").getIntent(context);
        } else if (type == PushDataType.DUDU_TOOL_Billings) {
            notificationIntent = Router.newInstance().setAddress("com.welrenix.dududoctor.bilinsi.ui.BLSToolsActivity").getIntent(context);
        } else {// 提交问题检查页
            notificationIntent = Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity").getIntent(context);
        }

        // The application context is passed so the notification does not hold on to a short-lived
        // receiver or activity context.
        NotificationUtils.showNofication(context.getApplicationContext(),
                getNotifyId(type, result1), title, description, notificationIntent);
    }

    /**
     * The id starts as the push type. A result with a questionId above zero replaces it with the
     * stored user id, so all conversation notifications for one user share one id. If the id is
     * still zero or negative, the current time truncated to int is used. Example: type 7 with no
     * result gives 7; a result with questionId 12 and UserId 340 gives 340; UserId 0 falls back to
     * the time value.
     */
    public static int getNotifyId(int type, ConversationEvent.PushResult result){
        int nNotifyId = type;
        if (result != null && result.questionId > 0){
            nNotifyId = LocalPrivateConfig.getInstance().getPatient().UserId;
        }
        if (nNotifyId <= 0){
            nNotifyId = (int) System.currentTimeMillis();
        }
        return nNotifyId;
    }


    /**美洽客服*/
    public static class MeiQiaServiceEvent {
    }
    /**
     * Marker event with no fields, posted by the QUESTION_DIAGNOSE case after the question record
     * screen is started.
     */
    public static class QuestionDiagnoseEvent {
    }
}
