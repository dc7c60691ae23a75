/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit can generate the client
 * that performs each request. Every method returns an RxJava 1 Observable of a RestApiResponse
 * wrapper, which means the Retrofit instance needs an RxJava 1 call adapter to build these
 * methods. Request data reaches the server in one of three ways: as a serialized @Body object, as
 * @Query parameters on GET requests, or, for the two multipart question uploads, as a part map
 * plus one "RequestParam" part. Several methods share a path and differ only in their declared
 * response or body type, so the same server action can be decoded differently by each caller.
 * Examples are the three SmartQuestion/Pay methods, the two Account/setInfo methods and both
 * Collect endpoints.
 */
package com.welrenix.dududoctor.network.retrofit;

import com.welrenix.dududoctor.entity.ActivityResponse;
import com.welrenix.dududoctor.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.entity.AppraiseParam;
import com.welrenix.dududoctor.entity.BabyFoodInfo;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.entity.BillingsPushMgrParam;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.ClickPraiseParam;
import com.welrenix.dududoctor.entity.CollectParam;
import com.welrenix.dududoctor.entity.CollectResult;
import com.welrenix.dududoctor.entity.CollectSmartClassParam;
import com.welrenix.dududoctor.entity.DiagnosisAgainParam;
import com.welrenix.dududoctor.entity.DiagnosisQuestionParam;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.entity.DoctorReplyParam;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.entity.HomeImageInfoResponse;
import com.welrenix.dududoctor.entity.IndexFuncResponse;
import com.welrenix.dududoctor.entity.LearnedParam;
import com.welrenix.dududoctor.entity.LearnedResponse;
import com.welrenix.dududoctor.entity.LearnedReviewEntity;
import com.welrenix.dududoctor.entity.MicCouponInfo;
import com.welrenix.dududoctor.entity.NullResult;
import com.welrenix.dududoctor.entity.OrderStatus;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.PayInfo;
import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionInfo;
import com.welrenix.dududoctor.entity.RegisterAndLoginParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SmartAliPayResponse;
import com.welrenix.dududoctor.entity.SmartClassAboutParam;
import com.welrenix.dududoctor.entity.SmartClassCommentsParam;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.SmartClassNoteExt;
import com.welrenix.dududoctor.entity.SmartClassPlayStatusParam;
import com.welrenix.dududoctor.entity.SmartQuestionPayParam;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.entity.TrustAppraise;
import com.welrenix.dududoctor.entity.UnreadMsgCount;
import com.welrenix.dududoctor.entity.UpdatePushTokenParam;
import com.welrenix.dududoctor.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.entity.VersionUpdateInfo;
import com.welrenix.dududoctor.entity.WeixinAccessInfo;
import com.welrenix.dududoctor.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.entity.net.ParamData;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestCommitParam;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;
import com.welrenix.dududoctor.ui.stagestatus.entity.StageInfo;
import com.welrenix.huanxin.HXRegisterParam;
import com.welrenix.huanxin.HXUserInfo;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description : RestApi
 */

public interface IRestApi {
    public static final String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";


    /**
     * 使用优惠券
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/couponPay")
    public Observable<RestApiResponse<NullResult>> couponPay(@Body PayInfo param);

    /**
     * 诊断问题
     */
    @Multipart
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Question/index")
    public Observable<RestApiResponse<Question>> commitDiagnosisInfo(
            @PartMap Map<String, RequestBody> params, @Part("RequestParam") RequestBody requestBody);

    /**
     * 支付宝支付
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/aLiPay")
    public Observable<RestApiResponse<AlipayOrderInfo>> zhifubaoPay(@Body PayInfo param);

    /**
     * 微信支付
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/weiXinPay")
    public Observable<RestApiResponse<WeixinOrderInfo>> weixinPay(@Body PayInfo param);

    /**
     * 确认免费问答
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/confirmFreeQuestion")
    public Observable<RestApiResponse<NullResult>> confirmFreeQuestion(@Body PayInfo param);

    /**
     * 免费问答 (有问诊劵)
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/confirmFreeQuestion")
    public Observable<RestApiResponse<NullResult>> freeDiagnosis(@Body PayInfo param);

    /**
     * 版本升级检查
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/version")
    public Observable<RestApiResponse<VersionUpdateInfo>> checkVersionUpdate(@Query("AndroidChannelName") String android);

    /**
     * 注册或登录
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/regOrLogin")
    public Observable<RestApiResponse<Patient>> registerAndLogin(@Body RegisterAndLoginParam param);

    /**
     * 获取验证码
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/VoiceCaptcha/index")
    public Observable<RestApiResponse> getSecurityCode(@Query("Mobile") String mobile, @Query("Type") int type);

    /**
     * 用户信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Account/userInfo")
    Observable<RestApiResponse<Patient>> getPatientInfo(@Query("UserId") int userId);

    /**
     * 设置用户信息
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Account/setInfo")
    Observable<RestApiResponse<Patient>> updateUserInfo(@Body UpdateUserInfoParam param);

    /**
     * 评价医生
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/TrustAppraise/toDoctor")
    Observable<RestApiResponse<TrustAppraise>> submitDoctorRating(@Body AppraiseParam param);

    /**
     * 用户登出
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Account/userLoginOut")
    Observable<RestApiResponse<Patient>> userLoginOut();

    /**
     * 设置推送id
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Account/setInfo")
    Observable<RestApiResponse<Patient>> updatePushToken(@Body UpdatePushTokenParam param);

    /**
     * 获取医生信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Doctor/index")
    Observable<RestApiResponse<Doctor>> getDoctorDetail(@Query("DoctorId") int doctorId);

    /**
     * 第三方登陆
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/ThirdPartyRegOrLogin")
    Observable<RestApiResponse<Patient>> thirdPartyLogin(@Body ThirdPartyLoginParam param);

    /**
     * 获取诊断费用和医生擅长分类的ID
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Fragment/inquiryMessage")
    Observable<RestApiResponse<DignosisPaymentInfo>> getDiagnosisPaymentInfo();

    /**
     * 查询问诊订单状态
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Order/auditStatusInfo")
    Observable<RestApiResponse<OrderStatus>> checkOrderStatus(@Query("UserId") int userId,
                                                              @Query("QuestionId") int questionId);

    /**
     * 获取微诊优惠劵信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Coupon/UserWeiZhenCoupon")
    Observable<RestApiResponse<MicCouponInfo>> getMicCouponInfo(@Query("UserId") int userId, @Query("DepartmentId") int departmentId);

    /**
     * 分页获取智能问诊医生列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Doctor/doctorList")
    Observable<RestApiResponse<ArrayList<Doctor>>> getSmartQuestionDoctorList(
            @Query("DepartmentId") int departmentId,
            @Query("OrderByCursor") int start,
            @Query("Length") int length);
    /**
     * 智能问诊,获取下一条医生回复
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/SmartQuestionNoRead")
    Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReply(@Query("UserId") int userId);
    /**
     * 智能问诊,获取下一条医生回复,同时标记已读
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/SmartQuestionRead")
    Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReplyAndSetRead(@Body DoctorReplyParam param);
    /**
     * 智能问诊,支付宝支付
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/Pay")
    Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionAliPay(@Body SmartQuestionPayParam param);
    /**
     * 智能问诊,微信支付
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/Pay")
    Observable<RestApiResponse<WeixinOrderInfo>> smartQuestionWeiXinPay(@Body SmartQuestionPayParam param);
    /**
     * 智能问诊,优惠券支付
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/Pay")
    Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionCouponPay(@Body SmartQuestionPayParam param);
    /**
     * 智能问诊
     */
    @Multipart
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartQuestion/index")
    Observable<RestApiResponse<Question>> commitSmartQuestion(@PartMap Map<String, RequestBody> params, @Part("RequestParam") RequestBody requestBody);
    /**
     * 获取未读消息数
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/RedFlag")
    Observable<RestApiResponse<UnreadMsgCount>> getUnreadMsgCount(@Query("UserId") int userId);
    /**
     * 获取banner列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Activity/list")
    Observable<RestApiResponse<ArrayList<BannerData>>> getBanners(@Query("ActivityType") int activityType);

    /**
     * 根据栏目Id获取最新智能课堂列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassList")
    Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getSmartClassList(@Query("UserId") int userId,
                                                                             @Query("ColumnId") int columnId,
                                                                             @Query("OrderByCursor") int start,
                                                                             @Query("Length") int length);
    /**
     * 智能课堂详情
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassInfo")
    Observable<RestApiResponse<SmartClassDetail>> getSmartClassDetail(@Query("SmartClassId") int smartClassId,
                                                                      @Query("UserId") int userId,
                                                                      @Query("DoctorId") int doctorId);

    /**
     * 获取智能课堂笔记列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassNoteList")
    Observable<RestApiResponse<ArrayList<SmartClassNote>>> getSmartClassNoteList(@Query("SmartClassId") int smartClassId,
                                                                                 @Query("UserId") int userId,
                                                                                 @Query("Start") int start,
                                                                                 @Query("Length") int length);

    /**
     * 智能课堂添加/取消收藏
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/Collect")
    Observable<RestApiResponse<CollectResult>> collectSmartClass(@Body CollectSmartClassParam param);

    /**
     * 宝宝辅食添加/取消收藏
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/Collect")
    Observable<RestApiResponse<CollectResult>> collectFood(@Body CollectParam param);

    /**
     * 智能课堂的点赞
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClickPraise")
    Observable<RestApiResponse<NullResult>> clickPraise(@Body ClickPraiseParam param);

    /**
     * 增加回顾点
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClassReview/SmartClassReview")
    Observable<RestApiResponse<LearnedReviewEntity>> commitSmartClassReview(@Body LearnedParam param);

    /**
     * 获取回顾点
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClassReview/List")
    Observable<RestApiResponse<LearnedResponse>> getSmartClassReview(@Query("UserId") int userId,
                                                                     @Query("ClassNoteId") int key,
                                                                     @Query("Length") int length,
                                                                     @Query("OrderByCursor") int orderKey);

    /**
     * 添加笔记
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassNote")
    Observable<RestApiResponse<SmartClassNote>> commitSmartClassComments(@Body SmartClassCommentsParam param);

    /**
     * 获取弹窗活动信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Activity/PopupActivity")
    Observable<RestApiResponse<ActivityResponse>> pullActivityInfo();

    /**
     * 获取 智能课堂课后检测
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassTestList")
    Observable<RestApiResponse<ClassTestResponse>> getClassTestInfos(@Query("UserId") int userId, @Query("SmartClassId") int SmartClassId,
                                                                     @Query("VideoOrder") int VideoOrder);

    /**
     * 获取智能课堂专题活动列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ActivityFeatures/list")
    Observable<RestApiResponse<ArrayList<SpecialTopic>>> getSpecialTopicList(@Query("Start") int start,
                                                                             @Query("Length") int length);



    /**
     * 获取用户阶段状态信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/UserExpandStatus/List")
    Observable<RestApiResponse<ArrayList<StageInfo>>> getUserStageInfoList(@Query("UserId") int userId,
                                                                           @Query("ExpandStatus") int expandStatus,
                                                                           @Query("ExpandStatusDate") long expandStatusDate,
                                                                           @Query("GetExpandStatusType") int getExpandStatusType,
                                                                           @Query("IsUp") int isUp,
                                                                           @Query("OrderByCursor") int start,
                                                                           @Query("Length") int length);

    /**
     * 获取首页图片信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Common/HomePageImages")
    Observable<RestApiResponse<HomeImageInfoResponse>> getHomeImageInfos(@Query("TimeToken") String timeToken);

    /**
     * 提交智能课堂播放状态信息/播放记录
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassStatus")
    Observable<RestApiResponse<NullResult>> updatePlayStatus(@Body SmartClassPlayStatusParam param);

    /**
     * 根据微信授权code获取 微信登录acesstoken
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Account/WeiXinAccessToken")
    Observable<RestApiResponse<WeixinAccessInfo>> getWeixinccessInfo(@Query("Code") String code);

    /**
     * 上报用户活跃日志
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/userAliveLog")
    Observable<RestApiResponse<NullResult>> userAliveLog(@Body ParamData param);

    /**
     * 确认问诊-- 完全问诊劵-- 是否免费
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Order/checkStatus")
    Observable<RestApiResponse<CheckStatusForService>> checkStatusForService(@Query("UserId") String userId);

    /**
     * 确认问诊-- 是否免费
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Order/questionStatus")
    Observable<RestApiResponse<CheckStatusForService>> questionStatus(@Query("UserId") int userId,
                                                                      @Query("QuestionId") int questionId);
    /**
     * 获取首页数据
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/IndexPage/Index")
    Observable<RestApiResponse<IndexFuncResponse>> getIndexPageData(@Query("UserId") int userId,
                                                                    @Query("ExpandStatus") int expandStatus,
                                                                    @Query("ExpandStatusDate") long expandStatusDate);
    /**
     * 诊断提问委托咨询, 用户继续等待
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Question/userCallDoctor")
    Observable<RestApiResponse<QuestionInfo>> goOnWaitingDiagnosis(@Body DiagnosisQuestionParam param);

    /**
     * 诊断提问委托咨询, 取消等待
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Question/closeQuestion")
    Observable<RestApiResponse<Question>> cancelDiagnosis(@Body DiagnosisQuestionParam param);

    /**
     * 诊断提问委托咨询, 重新问诊
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Question/again")
    Observable<RestApiResponse<CheckStatusForService>> commitDiagnosisAgain(@Body DiagnosisAgainParam param);

    /**
     * 月经初始化信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolMenstruation/Init")
    Observable<RestApiResponse<BillingsInitInfo>> getBillingsInitInfo(@Query("UserId") int userId);

    /**
     * 经期推送控制
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/ToolMenstruation/SetInit")
    Observable<RestApiResponse<NullResult>> billingsPushOnOff(@Body BillingsPushMgrParam param);

    /**
     * 获取宝宝辅食信息
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/Info")
    Observable<RestApiResponse<BabyFoodInfo>> getBabyFoodInfo(@Query("UserId") int userId,@Query("BabyFoodId")int babyFoodId);

    /**
     * 智能课堂添加/取消收藏
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/Collect")
    Observable<RestApiResponse<NullResult>> favoriteOrNotOfClassBySelf(@Body SmartClassAboutParam param);
    /**
     * 宝宝辅食添加/取消收藏
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/Collect")
    Observable<RestApiResponse<NullResult>> favoriteOrNotOfFoodBySelf(@Body SmartClassAboutParam param);
    /**
     * 智能课堂课后检测
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/ClassTest")
    Observable<RestApiResponse<NullResult>> commitClassTest(@Body ClassTestCommitParam param);

    /**
     * 获取用户添加过笔记的智能课堂列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/UserClassNoteList")
    Observable<RestApiResponse<ArrayList<SmartClassNoteExt>>> getClassesLearnedNoteListBySelf(@Query("UserId") int userId,@Query("OrderByCursor") int orderByCursor,@Query("Length") int length);

    /**
     * 删除用户自己添加过笔记的智能课堂
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/UserClassNote")
    Observable<RestApiResponse<NullResult>> deleteClassesLearnedNoteBySelf(@Body SmartClassAboutParam param);

    /**
     * 获取收藏的宝宝辅食列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/CollectList")
    Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getFavoriteSupplementaryFoodList(@Query("UserId") int userId, @Query("OrderByCursor") int orderByCursor, @Query("Length") int length);

    /**
     * 获取辅食大全列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/BabyFoodClass/List")
    Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getSupplementaryFoodList(@Query("UserId") int userId, @Query("Type") int type,
                                                                                       @Query("OrderByCursor") int orderByCursor, @Query("Length") int length);

    /**
     * 智能课堂的收藏获取列表
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/SmartClass/CollectList")
    Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getFavoriteClassesList(@Query("UserId") int userId,
                                                                                  @Query("OrderByCursor") int orderByCursor,
                                                                                  @Query("Length") int length);

    /**
     * 获取兑吧积分商城登录地址
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ScoreStore/LoginUrl")
    Observable<RestApiResponse<DuibaResponse>> getDuibaLoginUrl(@Query("UserId") int userId);

    /**
     * 向数据增加用户信息,用于跟环信同步
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/HuanXingUserReg")
    Observable<RestApiResponse<HXUserInfo>> regHuanXinUser(@Body HXRegisterParam param);

}
