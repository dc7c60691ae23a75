/*
 * Builds the top part of the index list from one IndexFuncResponse by handing each part of the
 * response to its own section handler. setupView must run first: it creates the holder handler,
 * whose begin() supplies the SuperAdapter that every other handler is built with. Each bindData
 * stores the response and rebuilds the sections in a fixed order, removing each old section before
 * binding new data. The flush variants rebind the stored response. Lifecycle calls are forwarded
 * to the doctor-reply and banner handlers.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.BrochureInfo;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.entity.IndexFuncResponse;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.ui.main.function.entity.SportsInfo;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;
import com.welrenix.dududoctor.utils.UserStatusDesc;
import com.welrenix.push.Log.Log;

import java.util.Arrays;
import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;

/**
 * Index2的头部长列表，使这代码不过冗繁杂，进行分离处理
 */

public class HeaderHandlerDispatch {

    /**
     * Shared construction arguments passed to the handlers; adapter stays null until setupView.
     */
    protected Context context;
    protected RecyclerView recyclerView;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected SuperAdapter adapter;
    /**
     * 广告
     */
    private ItemBannerHandler bannerHandler;

    /**
     * 用户状态
     */
    private ItemUserStatusHandler userStatusHandler;
    /**
     * 主题
     */
    private ItemTopicsHandler topicsHandler;
    /**
     * 引文阅读
     */
    private ItemExtensionReadingHandler extensionReadingHandler;
    /**
     * 医生回复
     */
    private ItemDocReplyHandler docReplyHandler;

    private ItemBrochureHandler brochureHandler;
    /**
     * 每日运动
     */
    private ItemPhysicalTrainingHandler physicalTrainingHandler;

    /**
     * 食物推荐
     */
    private ItemFoodRecommendHandler foodHandler;

    /**
     * 实用工具
     */
    private ItemToolsHandler toolsHandler;

    private ItemClassHandler itemClassHandler;

    private ItemWrongHandler holderHandler;


    ItemBrochureHandler altBrochureHandler;

    /**
     * 智能课程
     */
    private ItemSmartClassHandler classHandler;

    /**
     * Feedback反馈
     */
    private ItemFeedbackHandler feedbackHandler;

    /**
     * Last non-null response, kept so flush and flush(DoctorReplyInfo) can rebind it.
     */
    public IndexFuncResponse indexFuncResponse;

    public HeaderHandlerDispatch(Context context, RecyclerView recyclerView, LayoutInflater inflater, ViewGroup container) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.inflater = inflater;
        this.container = container;
    }


    public HeaderHandlerDispatch setupView() {
        initHolder();
        // The holder handler is built with the RecyclerView constructor, and the adapter it
        // returns here is what the lazily created section handlers receive. Calling bindData
        // before setupView would hand them a null adapter.
        adapter = holderHandler.begin();
        return this;
    }


    private BaseHandler initItemClassHandler() {
        if (itemClassHandler == null) {
            itemClassHandler = new ItemClassHandler(context, recyclerView, inflater, container);
        }
        return itemClassHandler;
    }

    private BaseHandler initHolder() {
        if (holderHandler == null) {
            holderHandler = new ItemWrongHandler(context, recyclerView, inflater, container);
        }
        return holderHandler;
    }

    /**
     * Each init method creates its handler once and returns the same instance afterward, so a
     * handler keeps its state across refreshes.
     */
    private BaseHandler initItemUserStatus() {
        if (userStatusHandler == null) {
            userStatusHandler = new ItemUserStatusHandler(context, adapter, inflater, container);
        }
        return userStatusHandler;
    }

    private BaseHandler initItemDocReply() {
        if (docReplyHandler == null) {
            docReplyHandler = new ItemDocReplyHandler(context, adapter, inflater, container);
        }
        return docReplyHandler;
    }

    private BaseHandler initItemPhysicalTraining() {
        if (physicalTrainingHandler == null) {
            physicalTrainingHandler = new ItemPhysicalTrainingHandler(context, adapter, inflater, container);
        }
        return physicalTrainingHandler;
    }

    private BaseHandler initBanner() {
        if (bannerHandler == null) {
            bannerHandler = new ItemBannerHandler(context, adapter, inflater, container);
        }
        return bannerHandler;
    }

    private BaseHandler initItemBrochure() {
        if (brochureHandler == null) {
            brochureHandler = new ItemBrochureHandler(context, adapter, inflater, container);
        }
        return brochureHandler;
    }


    private BaseHandler initItemTopics() {
        if (topicsHandler == null) {
            topicsHandler = new ItemTopicsHandler(context, adapter, inflater, container);
        }
        return topicsHandler;
    }

    /**
     * 实际上是智能课
     */
    private BaseHandler initItemClass() {
        if (classHandler == null) {
            classHandler = new ItemSmartClassHandler(context, adapter, inflater, container);
        }
        return classHandler;
    }

    private BaseHandler initExtendingReadingClass() {
        if (extensionReadingHandler == null) {
            extensionReadingHandler = new ItemExtensionReadingHandler(context, adapter, inflater, container);
        }
        return extensionReadingHandler;
    }

    private BaseHandler initItemFeedback() {
        if (feedbackHandler == null) {
            feedbackHandler = new ItemFeedbackHandler(context, adapter, inflater, container);
        }
        return feedbackHandler;
    }

    private BaseHandler initItemTools() {
        if (toolsHandler == null) {
            toolsHandler = new ItemToolsHandler(context, adapter, inflater, container);
        }
        return toolsHandler;
    }

    private BaseHandler initFoodHander() {
        if (foodHandler == null) {
            foodHandler = new ItemFoodRecommendHandler(context, adapter, inflater, container);
        }
        return foodHandler;
    }

    private BaseHandler initBrochureAlt() {
        if (altBrochureHandler == null) {
            altBrochureHandler = new ItemBrochureHandler(context, adapter, inflater, container);
        }
        return altBrochureHandler;
    }


    public void bindData(IndexFuncResponse response) {
        // A null response is ignored, and the previously stored response stays.
        if (response != null) {
            indexFuncResponse = response;
            dispatchBind();
        }
    }

    /**
     * 将传递过来的数据提取成单个ViewHolder
     */
    private void dispatchBind() {
        {
            //移出header
            if (holderHandler != null) {
                // The holder section is rebound, with a one-element list, before any other
                // section.
                holderHandler.remove();
            }
            //置入header
            holderHandler.bindData(Arrays.asList("shit"));
        }

        //移出header
        if (userStatusHandler != null) {
            // User status is also rebound on every call, built from the response's menstruation
            // tags, expanded status message and billings.
            userStatusHandler.remove();
        }

        //置入header
        {
            BaseHandler handler = initItemUserStatus();
            ItemUserStatusHandler.UserStatusBasicInfo userStatusBasic = new ItemUserStatusHandler.UserStatusBasicInfo(
                    indexFuncResponse.MenstruationTags,
                    indexFuncResponse.ExpandStatusMessage,
                    indexFuncResponse.Billings);
            handler.bindData(userStatusBasic);
        }
        //移出旧view
        DoctorReplyInfo docReplyInfo = indexFuncResponse.WZQuestion;
        // For this and the optional sections below, the old section is removed first, and a new
        // one is bound only when the response carries data for it.
        if (docReplyHandler != null) {
            docReplyHandler.remove();
        }
        //置入新view
        if (docReplyInfo != null) {
            BaseHandler docReplyHandler = initItemDocReply();
            docReplyHandler.bindData(docReplyInfo);
        }

        // 每日一问: DailyQuestion goes to the brochure section, which onLoadBrochureDetailEvent updates.
        BrochureInfo brochureInfo = indexFuncResponse.DailyQuestion;
        if (brochureHandler != null) {
            brochureHandler.remove();
        }
        if (brochureInfo != null) {
            initItemBrochure();
            brochureHandler.bindData(brochureInfo);
        }

        //移出旧view
        if (physicalTrainingHandler != null) {
            physicalTrainingHandler.remove();
        }

        // Sports content is handled only when the first value of the current status info is 1.
        // Otherwise the old section was removed above and nothing replaces it.
        if (UserStatusDesc.getCurrentStatusInfo().first.intValue() == 1) {
            SportsInfo physicalTrainingInfo = indexFuncResponse.Sports;
            Log.e(new Gson().toJson(physicalTrainingInfo));
            if (physicalTrainingInfo != null) {
                //置入
                initItemPhysicalTraining();
                physicalTrainingHandler.bindData(physicalTrainingInfo);
            } else {
                // When Sports is absent, the section is still bound with null, unless the saved
                // sports page type equals 3.
                if (LocalPrivateConfig.getInstance().getSportsPageType() != 3) {
                    initItemPhysicalTraining();
                    physicalTrainingHandler.bindData(physicalTrainingInfo);
                }
            }
            if (physicalTrainingInfo != null) {
                // The level is saved locally only from non-null sports data, so an earlier saved
                // level stays otherwise.
                LocalPrivateConfig.getInstance().saveSportsLevel(physicalTrainingInfo.SportsLevel);
            }
        }

        /*
         * 置入
         */
        List<SmartClassInfo> classesInfo = indexFuncResponse.SmartClass;
        if (classHandler != null) {
            classHandler.remove();
        }
        // A list needs to be non-null and non-empty to get a section, while a single object only
        // needs to be non-null.
        if (classesInfo != null && !classesInfo.isEmpty()) {
            initItemClass();
            classHandler.bindData(classesInfo);
        }

        /*
         * 置入
         */
        List<BannerData> banners = indexFuncResponse.ActivityList;
        if (bannerHandler != null) {
            bannerHandler.remove();
        }
        if (banners != null && !banners.isEmpty()) {
            initBanner();
            bannerHandler.bindData(banners);
        }

        List<ExtensionReading> extensionReadings = indexFuncResponse.FurtherReading;
        if (extensionReadingHandler != null) {
            extensionReadingHandler.remove();
        }
        if (extensionReadings != null && !extensionReadings.isEmpty()) {
            initExtendingReadingClass();
            extensionReadingHandler.bindData(extensionReadings);
        }

        /*
         * 置入
         */
        List<ToolInfo> tools = indexFuncResponse.ToolList;
        //移出header
        if (toolsHandler != null) {
            toolsHandler.remove();
        }
        //置入header
        if (tools != null && !tools.isEmpty()) {
            initItemTools();
            int userStatus = UserStatusDesc.getCurrentStatusInfo().first.intValue();
            // setCurrentStatus comes before bindData so the status value is in place when the
            // tools are bound.
            toolsHandler.setCurrentStatus(userStatus);
            toolsHandler.bindData(tools);
        }

        /*
         * 推荐食材
         */
        SupplementaryFood supplementaryFoodInfo= indexFuncResponse.BabyFoodTop;
        //移出header
        if (foodHandler != null) {
            foodHandler.remove();
        }
        //置入header
        if (supplementaryFoodInfo != null) {
            initFoodHander();
            // The single BabyFoodTop entry is wrapped in a list because the food handler is bound
            // with a list.
            foodHandler.bindData(Arrays.asList(supplementaryFoodInfo));
        }

        List<TopicInfo> topics = indexFuncResponse.Topic;
        //移出header
        if (topicsHandler != null) {
            topicsHandler.remove();
        }
        //置入header
        if (topics != null && !topics.isEmpty()) {
            initItemTopics();
            topicsHandler.bindData(topics);
        }

        //移出,置入
        {
            // Feedback takes no data from the response. It is created if needed, so the null check
            // always passes, and it is then removed and rebound with null on every call.
            initItemFeedback();
            if (feedbackHandler != null) {
                feedbackHandler.remove(); //移出头
                feedbackHandler.bindData(null);
            }

        }

    }

    /**
     * 刷新
     */
    public void flush() {
        // Rebinds the stored response; before any non-null bindData it is null and nothing
        // happens.
        bindData(indexFuncResponse);
    }

    public void flush(DoctorReplyInfo info) {
        // Replaces only the doctor-reply part of the stored response but rebuilds every section;
        // ignored when no response has been stored.
        if (indexFuncResponse != null) {
            indexFuncResponse.WZQuestion = info;
            bindData(indexFuncResponse);
        }
    }



    /**
     * 重新登入令需要重置
     */
    public void logout() {
        // Runs the static doctor-reply mask removal before rebuilding every section from the
        // stored response.
        ItemDocReplyHandler.removeMaskOfDoctorReply(context);
        flush();
    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {
        //某些页面可以停止的
        if (docReplyHandler != null) {//可能未初始化
            // Only the doctor-reply handler reacts to stop, and only once a bind with doctor-reply
            // data has created it.
            docReplyHandler.uiExecuteStoped();
        }
    }

    public void onLoadBrochureDetailEvent(int brochureId) {
        // The brochure id goes to the handler bound from DailyQuestion; before that handler
        // exists, the event is dropped.
        if (brochureHandler != null) {
            brochureHandler.bindGetTagWithMsg(brochureId);
        }
    }

    public boolean isDoctorReplyInfoRemoved() {
        // True when the doctor-reply section was never created, since that handler only appears
        // after a response with WZQuestion data, or when the handler reports it removed.
        return docReplyHandler == null || docReplyHandler.isDoctorReplyInfoRemoved();
    }

    public void onDestroy() {
        if(bannerHandler != null) {
            // Stops the banner's looping when the banner handler exists; no other handler gets a
            // destroy call here.
            bannerHandler.stopLoop();
        }
    }
}
