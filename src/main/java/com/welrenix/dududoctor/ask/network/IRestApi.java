/*
 * Declares the Retrofit endpoints that RestApi wraps, covering questions, doctors, payments,
 * appraisals, order status and coupons. Each method binds one HTTP verb and path to an rx
 * Observable of RestApiResponse, typed by the expected result. Arguments go out as a @Body object,
 * as @Query values or as multipart parts. RestApi returns IRestApi.class from getRestApi and calls
 * these methods one-to-one through its inherited mRestApi, so changing a signature here means
 * changing the matching wrapper there.
 */
package com.welrenix.dududoctor.ask.network;

import com.welrenix.dududoctor.ask.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.ask.entity.AppraiseParam;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.DiagnosisAgainParam;
import com.welrenix.dududoctor.ask.entity.DiagnosisQuestionParam;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.entity.MicCouponInfo;
import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.ask.entity.PayInfo;
import com.welrenix.dududoctor.ask.entity.QuestionInfo;
import com.welrenix.dududoctor.ask.entity.SmartAliPayResponse;
import com.welrenix.dududoctor.ask.entity.SmartQuestionPayParam;
import com.welrenix.dududoctor.ask.entity.TrustAppraise;
import com.welrenix.dududoctor.ask.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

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

public interface IRestApi {
    /**
     * Leading path segment of every endpoint below; as a compile-time constant it can be
     * concatenated inside annotation values.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";

    /**
     * Multipart upload: each map entry becomes a part named by its key, and requestBody is added
     * as one more part named RequestParam.
     */
    @Multipart
    @POST("/"+COMMON_PARAM_PLACEHOLDER +"/Question/index")
    Observable<RestApiResponse<Question>> commitDiagnosisInfo( @PartMap Map<String, RequestBody> files,@Part("RequestParam") RequestBody requestBody);
    @POST("/"+COMMON_PARAM_PLACEHOLDER +"/Question/again")
    Observable<RestApiResponse<CheckStatusForService>> commitDiagnosisAgain(@Body DiagnosisAgainParam questionCommitParam);
    /**
     * A PUT endpoint whose body is a DiagnosisQuestionParam, the same type that cancelDiagnosis
     * posts to closeQuestion.
     */
    @PUT("/"+COMMON_PARAM_PLACEHOLDER +"/Question/userCallDoctor")
    Observable<RestApiResponse<QuestionInfo>> goOnWaitingDiagnosis(@Body DiagnosisQuestionParam questionCommitParam);
    /**
     * questionStatus and checkOrderStatus send the same UserId and QuestionId queries, but to
     * different paths and with different result types.
     */
    @GET("/"+COMMON_PARAM_PLACEHOLDER + "/Order/questionStatus")
    Observable<RestApiResponse<CheckStatusForService>> questionStatus(@Query("UserId") int userId, @Query("QuestionId") int questionId);
    @GET("/"+COMMON_PARAM_PLACEHOLDER + "/Doctor/index")
    Observable<RestApiResponse<Doctor>> getDoctorDetail(@Query("DoctorId") int DoctorId);

    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/Pay/weiXinPay")
    Observable<RestApiResponse<WeixinOrderInfo>> weixinPay(@Body PayInfo weixinPayment);

    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/Pay/aLiPay")
    Observable<RestApiResponse<AlipayOrderInfo>> zhifubaoPay(@Body PayInfo zhifubaoOrderInfo);
    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/Pay/couponPay")
    Observable<RestApiResponse<NullResult>> couponPay(@Body PayInfo couponOrderInfo);

    /**
     * confirmFreeQuestion and freeDiagnosis declare the same verb, path, body type and result
     * type, so both produce the same request for the same PayInfo.
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER +"/Pay/confirmFreeQuestion")
    Observable<RestApiResponse<NullResult>> confirmFreeQuestion(@Body PayInfo couponOrderInfo);
    /**
     * Uses PUT, as confirmFreeQuestion does, while the other Pay paths here are POST.
     */
    @PUT("/" + COMMON_PARAM_PLACEHOLDER +"/Pay/confirmFreeQuestion")
    Observable<RestApiResponse<NullResult>> freeDiagnosis(@Body PayInfo couponOrderInfo);
    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/TrustAppraise/toDoctor")
    Observable<RestApiResponse<TrustAppraise>> submitDoctorRating(@Body AppraiseParam appraiseParam);
    @GET("/" + COMMON_PARAM_PLACEHOLDER +"/Order/auditStatusInfo")
    Observable<RestApiResponse<OrderStatus>> checkOrderStatus(@Query("UserId") int userId, @Query("QuestionId") int questionId);
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Fragment/inquiryMessage")
    Observable<RestApiResponse<DignosisPaymentInfo>> getDiagnosisPaymentInfo();

    /**
     * UserId is a String here, whereas every other UserId query in this interface is an int.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER +"/Order/checkStatus")
    Observable<RestApiResponse<CheckStatusForService>> checkStatusForService(@Query("UserId") String userId);
    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/Question/closeQuestion")
    Observable<RestApiResponse<Question>> cancelDiagnosis(@Body DiagnosisQuestionParam questionInfo);

    /**
     * Paged doctor list: OrderByCursor and Length are passed straight through as query values.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER +"/Doctor/doctorList")
    Observable<RestApiResponse<ArrayList<Doctor>>> getSmartQuestionDoctorList(@Query("DepartmentId") int departmentId, @Query("OrderByCursor") int orderByCursor, @Query("Length") int Length);
    /**
     * Same part layout as commitDiagnosisInfo, posted to the SmartQuestion path.
     */
    @Multipart
    @POST("/"+COMMON_PARAM_PLACEHOLDER +"/SmartQuestion/index")
    Observable<RestApiResponse<Question>> commitSmartQuestion( @PartMap Map<String, RequestBody> files,@Part("RequestParam") RequestBody requestBody);
    /**
     * All three SmartQuestion/Pay methods post a SmartQuestionPayParam to one path and differ only
     * in their declared result type: SmartAliPayResponse for the first two and WeixinOrderInfo for
     * the last. The caller must therefore pick the method that matches the reply it expects.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/SmartQuestion/Pay")
    Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionAliPay(@Body SmartQuestionPayParam couponOrderInfo);
    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/SmartQuestion/Pay")
    Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionCouponPay(@Body SmartQuestionPayParam couponPayParam);
    @POST("/" + COMMON_PARAM_PLACEHOLDER +"/SmartQuestion/Pay")
    Observable<RestApiResponse<WeixinOrderInfo>> smartQuestionWeiXinPay(@Body SmartQuestionPayParam couponPayParam);
    /**
     * Coupon info queried by user id and department id.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER +"/Coupon/UserWeiZhenCoupon")
    Observable<RestApiResponse<MicCouponInfo>> getMicCouponInfo(@Query("UserId") int userId, @Query("DepartmentId") int DepartmentId);
}
