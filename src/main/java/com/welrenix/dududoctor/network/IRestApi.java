/*
 * Declares the app's HTTP endpoints as a Retrofit service in which every method returns an RxJava
 * Observable of a RestApiResponse wrapping the typed payload. Each path is "/" plus the shared
 * placeholder segment plus a controller and action, so the placeholder is always the first segment
 * of the request path. Reads pass scalars as @Query values, while writes send one parameter object
 * as the @Body through the converter of the Retrofit instance. Some paths are declared more than
 * once with different body or result types, namely /SmartClass/Collect, /BabyFoodClass/Collect and
 * /UserCenter/CollectList, so callers pick the method whose types fit.
 */
package com.welrenix.dududoctor.network;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.entity.ActivityResponse;
import com.welrenix.dududoctor.entity.BabyFoodInfo;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.entity.BillingsPushMgrParam;
import com.welrenix.dududoctor.entity.ClickPraiseParam;
import com.welrenix.dududoctor.entity.CollectParam;
import com.welrenix.dududoctor.entity.CollectResult;
import com.welrenix.dududoctor.entity.CollectSmartClassParam;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.DeleteCommentParam;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.entity.DoctorReplyParam;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.entity.FavoriteParam;
import com.welrenix.dududoctor.entity.HomeImageInfoResponse;
import com.welrenix.dududoctor.entity.IndexFuncResponse;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.entity.SmartClassAboutParam;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.SmartClassPlayStatusParam;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.entity.UnreadMsgCount;
import com.welrenix.dududoctor.entity.VersionUpdateInfo;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;
import com.welrenix.dududoctor.ui.main.path.entity.PathDetailResponseWrapper;
import com.welrenix.dududoctor.ui.main.path.entity.PathSubscribeParam;
import com.welrenix.dududoctor.ui.main.path.entity.PathSubscribeResponse;
import com.welrenix.dududoctor.ui.main.strategy.entity.StrategyResponse;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestCommitParam;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;
import com.welrenix.dududoctor.ui.stagestatus.entity.BabyInfoWrapper;
import com.welrenix.dududoctor.ui.stagestatus.entity.LatestMessage;
import com.welrenix.dududoctor.ui.stagestatus.entity.StageInfo;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightHistoryRecord;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightInitResponse;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightMap;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations. With an RxJava call
 * adapter, the HTTP call is made when the returned Observable is subscribed, and each new
 * subscription sends a new request, so any sharing or caching of a result is up to the caller.
 * Because every path starts with "/", Retrofit resolves it against the host of the base URL and
 * keeps none of the base URL's own path. Primitive int, long and float query parameters cannot be
 * null, so they always appear in the query string.
 */
public interface IRestApi
{
    /**
     * Interface fields are implicitly public static final, and this one is a compile-time
     * constant, which is what allows it to be concatenated inside annotation values. Its literal
     * text is what goes into each request path. For example, checkVersionUpdate("abc") yields GET
     * /COMMON_PARAM_PLACEHOLDER/Common/version?AndroidChannelName=abc. Anything that rewrites that
     * segment must match this exact string, and changing the value changes every endpoint at once.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";

    /**
     * The channel name is sent as the AndroidChannelName query value. This is the only String
     * query in a single-argument read here, and Retrofit leaves out a query parameter whose value
     * is null, so passing null sends the request with no query string at all rather than an empty
     * value.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/version")
    Observable<RestApiResponse<VersionUpdateInfo>> checkVersionUpdate(@Query("AndroidChannelName") String mChannelName);

    /**
     * POSTs the given ParamData as the request body. The payload type is NullResult, so callers
     * can only act on the RestApiResponse envelope itself, the same pattern used by the other
     * write calls below that return NullResult.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/userAliveLog")
    Observable<RestApiResponse<NullResult>> userAliveLog(@Body ParamData userAliveUploadParam);

    /**
     * Sends the UpdateUserInfoParam with PUT, and the response payload is parsed as the Patient
     * entity. The result can therefore be handled by the same code that handles other Patient
     * objects, rather than by a dedicated response type.
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Account/setInfo")
    Observable<RestApiResponse<Patient>> updateUserInfo(@Body UpdateUserInfoParam updateUserInfoParam);

    /**
     * The annotation string, not the Java parameter name, sets each query key, so expandStature
     * goes out as ExpandStatus. Keys appear in the URL in parameter order, so userId 5, status 2
     * and subphase 0 give ?UserId=5&ExpandStatus=2&Subphase=0. A zero is sent as "0" and is never
     * omitted, since primitives have no null.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Strategy/List")
    Observable<RestApiResponse<StrategyResponse>> getStrategyResponse(@Query("UserId") int userId, @Query("ExpandStatus") int expandStature, @Query("Subphase") int subphase);

    /**
     * 订阅
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalSubscribe/Subscribe")
    Observable<RestApiResponse<PathSubscribeResponse>> subscribeStrategy(@Body PathSubscribeParam clickSubscribeParam);

    /**
     * 获得tool的list数据
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/ToolList")
    Observable<RestApiResponse<ArrayList<ArrayList<ToolInfo>>>> getTooList(@Query("UserId") int userId, @Query("ExpandStatus") int expandStatus);

    /**
     * 体重工具初始化信息
     * @Method GET
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolWeight/Init")
    Observable<RestApiResponse<WeightInitResponse>> getWeightToolInitInfo(@Query("UserId") int userId);


    /**
     * Takes only the user id and parses the reply into a WeightMap, whereas the /ToolWeight/Init
     * call above returns a WeightInitResponse. The two weight reads therefore need different
     * handling even though both go to the same controller with the same single query.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolWeight/LastWeight")
    Observable<RestApiResponse<WeightMap>> getWeightMap(@Query("UserId") int userId);

    /**
     * Shares both the BMIEtcParam body type and the WeightInitResponse result type with
     * saveWeightToolWeight, and only the path differs. The same parameter object can be posted to
     * either method, and the reply can be processed by the code already used for the init
     * response.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/ToolWeight/Bmi")
    Observable<RestApiResponse<WeightInitResponse>> saveWeightToolBMI(@Body BMIEtcParam bmiEtcParam);

    /**
     * Counterpart of saveWeightToolBMI on the /ToolWeight/Weight path. Because the two signatures
     * are otherwise identical, calling the wrong one still compiles and posts the same body to the
     * other action.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/ToolWeight/Weight")
    Observable<RestApiResponse<WeightInitResponse>> saveWeightToolWeight(@Body BMIEtcParam bmiEtcParam);


    /**
     * Float values are turned into text with toString, so 55.5f goes out as Weight=55.5 and 60f as
     * Weight=60.0. User 7 at 55.5 kg, BMI 21.3, cursor 0 and length 20 becomes
     * ?UserId=7&Weight=55.5&BMI=21.3&OrderByCursor=0&Length=20. OrderByCursor and Length form the
     * paging pair that many list calls in this interface share. Both values are passed through
     * unchanged, so the caller supplies the position of each page.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolWeight/HistoryWeightList")
    Observable<RestApiResponse<ArrayList<WeightHistoryRecord>>> getWeightHistoryRecord(@Query("UserId") int userId,
                                                                                       @Query("Weight") float WeightKg,
                                                                                       @Query("BMI") float BMI,
                                                                                       @Query("OrderByCursor") int OrderByCursor,
                                                                                       @Query("Length") int Length);
    /**
     * 推送开启/关闭
     * @Method PUT
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/ToolMenstruation/SetInit")
    Observable<RestApiResponse<NullResult>> billingsPushOnOff(@Body BillingsPushMgrParam params);

    /**
     * 月经初始化信息 (4.x)
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolMenstruation/Init")
    Observable<RestApiResponse<BillingsInitInfo>> getBillingsInitInfo(@Query("UserId") int userId);

    /**
     *
     * 首页功能模块
     * @Method GET
     *
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/IndexPage/Index")
    Observable<RestApiResponse<IndexFuncResponse>> getIndexPageData(@Query("UserId") int userId, @Query("ExpandStatus") int expandStature, @Query("ExpandStatusDate") long expandStatusDate);

    /**
     * 首页图片信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/HomePageImages")
    Observable<RestApiResponse<HomeImageInfoResponse>> getHomeImageInfos(@Query("TimeToken")String timeToken);

    /**
     *
     * 获得阶段信息的集合
     * @Method GET
     *
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserExpandStatus/List")
    Observable<RestApiResponse<ArrayList<StageInfo>>>  getUserStageInfoList(@Query("UserId") int userId,
                                                                            @Query("ExpandStatus") int expandStature,
                                                                            @Query("ExpandStatusDate") long expandStatusDate,
                                                                            @Query("GetExpandStatusType") int getExpandStatusType,
                                                                            @Query("IsUp") int isUp,
                                                                            @Query("OrderByCursor") int orderByCursor,
                                                                            @Query("Length") int length);


    /**
     *
     * 胎宝宝信息集合
     * @Method GET
     *
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserExpandStatus/FetusMessageList")
    Observable<RestApiResponse<ArrayList<BabyInfoWrapper>>>  getFetusMessageList(@Query("UserId") int userId,
                                                                                 @Query("OrderByCursor") int orderByCursor,
                                                                                 @Query("Length") int length);
    


    /**
     * 取消收藏
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/UserCenter/Collect")
    Observable<RestApiResponse<NullResult>> cancelFavorite(@Body FavoriteParam param);

    /**
     * 
     * banner 列表
     * @Method GET
     * 
     */

    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Activity/list")
    Observable<RestApiResponse<ArrayList<BannerData>>> getBanners(@Query("ActivityType") int ActivityType);

    /**
     *
     * 最新的推送消息
     * @Method GET
     *
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserExpandStatus/TodayMessage")
    Observable<RestApiResponse<LatestMessage>> getLatestMessage(@Query("UserId") int userId,
                                                                @Query("ExpandStatus") int expandStature,
                                                                @Query("ExpandStatusDate") long expandStatusDate);

    /**
     * 获得未读消息数
     * @Method GET
     * @return RestApiResponse<UnreadMsgCount>
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/RedFlag")
    Observable<RestApiResponse<UnreadMsgCount>> getUnreadMsgCount(@Query("UserId") int userId);

    /**
     * 获得专题列表页
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ActivityFeatures/list")
    Observable<RestApiResponse<ArrayList<SpecialTopic>>> getSpecialTopicList(@Query("Start") int Start, @Query("Length") int Length);

    /**
     * 下一条未读的医生回复文章
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/SmartQuestionNoRead")
    Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReply(@Query("UserId") int userId);

    /**
     * 下一条医生回复文章, 并且设置为已读
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/SmartQuestionRead")
    Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReplyAndSetRead(@Body DoctorReplyParam doctorReplyParam);

    /**
     * 医生详情
     *
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Doctor/index")
    Observable<RestApiResponse<Doctor>> getDoctorDetail(@Query("DoctorId") int doctorId);

    /**
     * 小宝宝 食物列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/List")
    Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getSupplementaryFoodList(@Query("UserId") int UserId,
                                                                                        @Query("Type") int type,
                                                                                        @Query("OrderByCursor") int OrderByCursor,
                                                                                        @Query("Length") int Length);

    /**
     * 小宝宝 食物详情
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/Info")
    Observable<RestApiResponse<BabyFoodInfo>> getBabyFoodInfo(@Query("UserId") int UserId,
                                                          @Query("BabyFoodId") int BabyFoodId);
    /**
     * 收藏食物
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/Collect")
    Observable<RestApiResponse<CollectResult>> collectFood(@Body CollectParam param);

    /**
     * Sends only the UserId query and parses the reply as DuibaResponse. Unlike most reads in this
     * interface, it carries no stage or paging parameters, so a single user id fully determines
     * the request URL.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ScoreStore/LoginUrl")
    Observable<RestApiResponse<DuibaResponse>> getDuibaLoginUrl(@Query("UserId") int userId);

    /**
     * 弹窗广告
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Activity/PopupActivity")
    Observable<RestApiResponse<ActivityResponse>> pullActivityInfo();

    /**
     * 课程列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassList")
    Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getSmartClassList(@Query("UserId") int userId,
                                                                             @Query("ColumnId") int columnId,
                                                                             @Query("OrderByCursor") int orderByCursor,
                                                                             @Query("Length") int Length);

    /**
     * 课程详情
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassInfo")
    Observable<RestApiResponse<SmartClassDetail>> getSmartClassDetail(@Query("SmartClassId") int smartClassId,
                                                                      @Query("UserId") int userId,
                                                                      @Query("DoctorId") int doctorId);

    /**
     * 课程点赞
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClickPraise")
    Observable<RestApiResponse<NullResult>> clickPraise(@Body ClickPraiseParam clickPraiseParam);

    /**
     * 全局点赞
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalLikeStatus/Like")
    Observable<RestApiResponse<NullResult>> clickZanEtc(@Body ClickPraiseParam clickPraiseParam);

    /**
     * 课程播放状态更新
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassStatus")
    Observable<RestApiResponse<NullResult>> updatePlayStatus(@Body SmartClassPlayStatusParam param);

    /**
     * 收藏课程
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/Collect")
    Observable<RestApiResponse<CollectResult>> collectSmartClass(@Body CollectSmartClassParam param);

    /**
     * 课程笔记列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassNoteList")
    Observable<RestApiResponse<ArrayList<SmartClassNote>>> getSmartClassNoteList(@Query("SmartClassId") int
                                                                                         smartClassId, @Query("UserId") int userId, @Query("Start") int start, @Query("Length") int length);

    /**
     * 用户个人的栏目学习笔记列表
     *
     * @param orderByCursor 分页偏移
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalDiscuss/UserDiscussList")
    Observable<RestApiResponse<ArrayList<CommentResponse>>> getClassesLearnedNoteListBySelf(@Query("UserId") int userId,
                                                                                            @Query("ModuleId") int moduleId,
                                                                                            @Query("IsParent") int isParent,
                                                                                            @Query("OrderByCursor") int orderByCursor,
                                                                                            @Query("Length") int length);

    /**
     * 栏目学习笔记列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalDiscuss/List")
    Observable<RestApiResponse<ArrayList<CommentResponse>>> getCommentList(@Query("UserId") int userId,
                                                                              @Query("ModuleId") int moduleId,
                                                                              @Query("LeftId") int leftId,
                                                                              @Query("ParentDiscussId") int parentDiscussId,
                                                                              @Query("VideoOrder") int videoOrder,
                                                                              @Query("Length") int length,
                                                                              @Query("OrderByCursor") int orderByCursor);

    /**
     * 评论
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalDiscuss/Discuss")
    Observable<RestApiResponse<CommentResponse>> commitComments(@Body LearnedCommitParam clickSubscribeParam);

    /**
     * 评论详情
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalDiscuss/Info")
    Observable<RestApiResponse<CommentResponse>> getCommentDetail(@Query("UserId") int userId,
                                                       @Query("ModuleId") int moduleId,
                                                       @Query("DiscussId") int discussId,
                                                       @Query("ParentDiscussId") int parentDiscussId);

    /**
     * 删除评论
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/GlobalDiscuss/DelDiscuss")
    Observable<RestApiResponse<NullResult>> deleteComments(@Body DeleteCommentParam deleteCommentParam);

    /**
     * 删除自己的课程笔记
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/UserClassNote")
    Observable<RestApiResponse<NullResult>> deleteClassesLearnedNoteBySelf(@Body SmartClassAboutParam smartClassAboutParam);

    /**
     * 收藏或取消收藏课程
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/Collect")
    Observable<RestApiResponse<NullResult>> favoriteOrNotOfClassBySelf(@Body SmartClassAboutParam smartClassAboutParam);

    /**
     * 收藏或取消收藏食物
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/Collect")
    Observable<RestApiResponse<NullResult>> favoriteOrNotOfFoodBySelf(@Body SmartClassAboutParam smartClassAboutParam);

    /**
     * 获得课程收藏列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserCenter/CollectList")
    Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getFavoriteSmartClassList(@Query("UserId") int UserId,
                                                                                     @Query("ModuleId") int ModuleId,
                                                                                     @Query("OrderByCursor") int OrderByCursor,
                                                                                     @Query("Length") int Length);

    /**
     * 获得文章收藏列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserCenter/CollectList")
    Observable<RestApiResponse<ArrayList<TopicInfo>>> getFavoriteTopicList(@Query("UserId") int UserId,
                                                                                     @Query("ModuleId") int ModuleId,
                                                                                     @Query("OrderByCursor") int OrderByCursor,
                                                                                     @Query("Length") int Length);

    /**
     * 获得延伸阅读收藏列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserCenter/CollectList")
    Observable<RestApiResponse<ArrayList<ExtensionReading>>> getFavoriteExtensionReadingList(@Query("UserId") int UserId,
                                                                           @Query("ModuleId") int ModuleId,
                                                                           @Query("OrderByCursor") int OrderByCursor,
                                                                           @Query("Length") int Length);
    /**
     * 获得美食收藏列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserCenter/CollectList")
    Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getFavoriteSupplementaryFoodList(@Query("UserId") int UserId,
                                                                           @Query("ModuleId") int ModuleId,
                                                                           @Query("OrderByCursor") int OrderByCursor,
                                                                           @Query("Length") int Length);
    /**
     * 获得策略详情
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Strategy/Info")
    Observable<RestApiResponse<PathDetailResponseWrapper>> getStrategyDetail(@Query("UserId") int UserId, @Query("StrategyId") int StrategyId);

    /**
     * 测验情况获取
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassTestList")
    Observable<RestApiResponse<ClassTestResponse>> getClassTestInfos(@Query("UserId") int userId,
                                                                     @Query("SmartClassId") int smartClassId,
                                                                     @Query("VideoOrder") int articleId);

    /**
     * 测验提交
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassTest")
    Observable<RestApiResponse<NullResult>> commitClassTest(@Body ClassTestCommitParam classTestCommitParam);
}
