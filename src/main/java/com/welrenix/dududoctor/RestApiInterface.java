/*
 * Declares the server calls that the handler's Retrofit client implements. Each method maps to one
 * path under the endpoint, names its HTTP verb and parameters, and gives the result type that Gson
 * builds. The methods return nothing because results come back through the Callback. POST and PUT
 * bodies are ParamRequestTpl objects, which the converter passes on unchanged, and GET parameters
 * go into the query string. The one upload sends its files and its request parameters as multipart
 * parts instead of a JSON body.
 */
package com.welrenix.dududoctor;

import com.welrenix.dududoctor.ask.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.ask.entity.AppraiseResult;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.entity.QuestionInfo;
import com.welrenix.dududoctor.ask.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.huanxin.ui.HXUserInfo;
import com.welrenix.dududoctor.user.entity.RegisterAndLoginResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * 4.x 接口 (Retrofit 1.9, 结果经 Callback 返回), 路径与主版本的 IRestApi 相同.
 */
public interface RestApiInterface {
    /**
     * This literal text is the first segment of every path. A call to Question/index therefore
     * goes to the endpoint followed by "/COMMON_PARAM_PLACEHOLDER/Question/index", and renaming
     * the constant changes every request address at once.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";

    /**
     * Each map entry becomes one file part named by its key, and an empty map adds no parts. The
     * parameters travel as a text part named "RequestParam". TypedFile and TypedString are already
     * TypedOutput, so Retrofit sends these parts without calling the converter's toBody.
     */
    @Multipart
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Question/index")
    void commitDiagnosisInfo(@PartMap Map<String, TypedFile> photos, @PartMap Map<String, TypedFile> video,
                             @Part("RequestParam") TypedString info, Callback<RestApiResponse<Question>> callback);

    /**
     * The body is sent exactly as built by the caller. Any ParamData wrapping has to happen before
     * the call, because ParamRequestTpl is not wrapped again.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Question/again")
    void commitDiagnosisAgain(@Body ParamRequestTpl param, Callback<RestApiResponse<CheckStatusForService>> callback);

    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Question/userCallDoctor")
    void goOnWaitingDiagnosis(@Body ParamRequestTpl param, Callback<RestApiResponse<QuestionInfo>> callback);

    /**
     * Int query values are written as decimal text, for example UserId=12&QuestionId=345, after
     * the fixed path.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Order/questionStatus")
    void questionStatus(@Query("UserId") int userId, @Query("QuestionId") int questionId, Callback<RestApiResponse<CheckStatusForService>> callback);

    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Order/checkStatus")
    void checkStatusForService(@Query("UserId") int userId, Callback<RestApiResponse<CheckStatusForService>> callback);

    /**
     * This call sends no parameters, so the request carries only the path and the Authorization
     * header that the interceptor adds.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Fragment/inquiryMessage")
    void getDiagnosisPaymentInfo(Callback<RestApiResponse<DignosisPaymentInfo>> callback);

    /**
     * The reply's result is built straight into the shared Doctor entity, so the names of its JSON
     * keys must match that class.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Doctor/index")
    void getDoctorDetail(@Query("DoctorId") int doctorId, Callback<RestApiResponse<Doctor>> callback);

    /**
     * The two payment calls take the same kind of body but return different order types.
     * WeixinOrderInfo and AlipayOrderInfo each hold what their own payment SDK needs.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/weiXinPay")
    void weixinPay(@Body ParamRequestTpl param, Callback<RestApiResponse<WeixinOrderInfo>> callback);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/aLiPay")
    void zhifubaoPay(@Body ParamRequestTpl param, Callback<RestApiResponse<AlipayOrderInfo>> callback);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/couponPay")
    void couponPay(@Body ParamRequestTpl param, Callback<RestApiResponse<NullResult>> callback);

    /**
     * This uses PUT, not POST, with a JSON body. The NullResult type means only the response's
     * status part carries meaning.
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Pay/confirmFreeQuestion")
    void freeDiagnosis(@Body ParamRequestTpl param, Callback<RestApiResponse<NullResult>> callback);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/TrustAppraise/toDoctor")
    void submitDoctorRating(@Body ParamRequestTpl param, Callback<RestApiResponse<AppraiseResult>> callback);

    /**
     * 验证码 类型: 0 语音, 1 短信
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/VoiceCaptcha/index")
    void getVcode(@Query("Mobile") String phone, @Query("Type") int type, Callback<RestApiResponse> callback);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/regOrLogin")
    void registerAndLogin(@Body ParamRequestTpl param, Callback<RestApiResponse<RegisterAndLoginResponse>> callback);

    /**
     * This call has no body and no parameters. Which session to end is known only from the
     * Authorization header.
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER + "/Account/userLoginOut")
    void userLoginOut(Callback<RestApiResponse<Patient>> callback);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/userAliveLog")
    void userAliveLog(@Body ParamRequestTpl param, Callback<RestApiResponse<NullResult>> callback);

    /**
     * The user id is sent in the query, even though the same id also goes into the Authorization
     * header.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ScoreStore/LoginUrl")
    void getDuibaLoginUrl(@Query("UserId") int userId, Callback<RestApiResponse<DuibaResponse>> callback);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/HuanXingUserReg")
    void regHuanXinUser(@Body ParamRequestTpl param, Callback<RestApiResponse<HXUserInfo>> callback);

    /**
     * 活动 (banner) 列表 类型: 1 活动, 2 专题
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Activity/list")
    void getBanners(@Query("ActivityType") int activityType, Callback<RestApiResponse<ArrayList<BannerData>>> callback);

    /**
     * Start and Length are sent as given. Nothing here checks them, and the result arrives as an
     * ArrayList built from the decrypted JSON array.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ActivityFeatures/list")
    void getSpecialTopicList(@Query("Start") int start, @Query("Length") int length, Callback<RestApiResponse<ArrayList<SpecialTopic>>> callback);
}
