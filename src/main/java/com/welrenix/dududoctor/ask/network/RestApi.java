/*
 * Exposes the IRestApi endpoints through one shared client instance. Each public method forwards
 * its arguments to the matching call on the inherited mRestApi and passes the resulting Observable
 * through the inherited compose before returning it, so every caller receives the composed stream.
 * Three methods do more than forward. The two submit methods build a multipart part map and a
 * RequestParam text body from files and a wrapped parameter object, and cancelDiagnosis builds its
 * own DiagnosisQuestionParam from two ids.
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
import com.welrenix.dududoctor.ask.entity.QuestionCommitParam;
import com.welrenix.dududoctor.ask.entity.QuestionInfo;
import com.welrenix.dududoctor.ask.entity.SmartAliPayResponse;
import com.welrenix.dududoctor.ask.entity.SmartQuestionCommitParam;
import com.welrenix.dududoctor.ask.entity.SmartQuestionPayParam;
import com.welrenix.dududoctor.ask.entity.TrustAppraise;
import com.welrenix.dududoctor.ask.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Query;

import rx.Observable;

public class RestApi extends BaseApiClient<IRestApi> {
    /**
     * Lazily created shared client, assigned only inside newInstance.
     */
    private static RestApi instance;
    /**
     * Returns the one shared client, creating it on the first call; later calls return the same
     * object despite the method's name.
     */
    public static RestApi newInstance(){
        // The unlocked check lets every call after the first return without taking the class lock.
        if(instance == null){
            synchronized (RestApi.class){
                // Rechecked under the lock so that two threads which both saw null on the first
                // call do not both construct a client; the second thread finds it already set and
                // skips construction.
                if(instance == null){
                    instance = new RestApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends one multipart request: the image files and the video go into the part map, and
     * questionInfo travels as the RequestParam text part.
     */
    public Observable<RestApiResponse<Question>> commitDiagnosisInfo(List<File> imgs, File video, QuestionCommitParam questionInfo){
        Map<String, RequestBody> filesMap = createMultipartFilesAndVideoMap(imgs, video);
        // The parameter object is wrapped in ParamRequestTpl first, so the text part is built from
        // the wrapper, not from the bare QuestionCommitParam.
        RequestBody textBody = createMultiPartTextBody(new ParamRequestTpl<>(questionInfo));
        Observable<RestApiResponse<Question>> observable = mRestApi.commitDiagnosisInfo(filesMap, textBody);
        return compose(observable);
    }
    public Observable<RestApiResponse<CheckStatusForService>> commitDiagnosisAgain(@Body DiagnosisAgainParam questionInfo){
        Observable<RestApiResponse<CheckStatusForService>> observable = mRestApi.commitDiagnosisAgain(questionInfo);
        return compose(observable);
    }
    public Observable<RestApiResponse<QuestionInfo>> goOnWaitingDiagnosis(@Body DiagnosisQuestionParam questionInfo){
        Observable<RestApiResponse<QuestionInfo>> observable = mRestApi.goOnWaitingDiagnosis(questionInfo);
        return compose(observable);
    }

    public Observable<RestApiResponse<CheckStatusForService>> questionStatus(int userId, int questionId){
        Observable<RestApiResponse<CheckStatusForService>> observable = mRestApi.questionStatus(userId, questionId);
        return compose(observable);
    }
    public Observable<RestApiResponse<Doctor>> getDoctorDetail(int doctorId){
        Observable<RestApiResponse<Doctor>> observable = mRestApi.getDoctorDetail(doctorId);
        return compose(observable);
    }
    /**
     * weixinPay and zhifubaoPay take the same PayInfo type; only the response type differs,
     * WeixinOrderInfo here and AlipayOrderInfo there.
     */
    public Observable<RestApiResponse<WeixinOrderInfo>> weixinPay(PayInfo weixinOrderInfo) {
        Observable<RestApiResponse<WeixinOrderInfo>> observable = mRestApi.weixinPay(weixinOrderInfo);
        return compose(observable);
    }

    public Observable<RestApiResponse<AlipayOrderInfo>> zhifubaoPay(PayInfo couponPayParam) {
        Observable<RestApiResponse<AlipayOrderInfo>> observable = mRestApi.zhifubaoPay(couponPayParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<NullResult>> couponPay(PayInfo couponPayParam) {
        Observable<RestApiResponse<NullResult>> observable = mRestApi.couponPay(couponPayParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<NullResult>> confirmFreeQuestion(PayInfo couponPayParam) {
        Observable<RestApiResponse<NullResult>> observable = mRestApi.confirmFreeQuestion(couponPayParam);
        return compose(observable);
    }
    /**
     * Issues the same request as confirmFreeQuestion, because both interface methods share verb,
     * path and types.
     */
    public Observable<RestApiResponse<NullResult>> freeDiagnosis(PayInfo couponPayParam) {
        Observable<RestApiResponse<NullResult>> observable = mRestApi.freeDiagnosis(couponPayParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<TrustAppraise>> submitDoctorRating(AppraiseParam appraiseParam) {
        Observable<RestApiResponse<TrustAppraise>> observable = mRestApi.submitDoctorRating(appraiseParam);
        return compose(observable);
    }
    public Observable<RestApiResponse<OrderStatus>> checkOrderStatus(int userId, int questionId) {
        Observable<RestApiResponse<OrderStatus>> observable = mRestApi.checkOrderStatus(userId, questionId);
        return compose(observable);
    }
    public Observable<RestApiResponse<DignosisPaymentInfo>> getDiagnosisPaymentInfo() {
        Observable<RestApiResponse<DignosisPaymentInfo>> observable = mRestApi.getDiagnosisPaymentInfo();
        return compose(observable);
    }
    /**
     * Takes the user id as a String, unlike the int ids elsewhere, because the interface declares
     * this UserId query as a String.
     */
    public Observable<RestApiResponse<CheckStatusForService>> checkStatusForService(String userId) {
        Observable<RestApiResponse<CheckStatusForService>> observable = mRestApi.checkStatusForService(userId);
        return compose(observable);
    }
    /**
     * Builds the DiagnosisQuestionParam from the two ids here, whereas goOnWaitingDiagnosis
     * expects the caller to pass one already built.
     */
    public Observable<RestApiResponse<Question>> cancelDiagnosis(int userId, int questionId) {
        Observable<RestApiResponse<Question>> observable = mRestApi.cancelDiagnosis(new DiagnosisQuestionParam(userId, questionId));
        return compose(observable);
    }

    /**
     * Start is sent as the OrderByCursor query; for example, (3, 0, 20) requests DepartmentId=3,
     * OrderByCursor=0 and Length=20.
     */
    public Observable<RestApiResponse<ArrayList<Doctor>>>getSmartQuestionDoctorList(int departmentId, int Start, int Length){
        Observable<RestApiResponse<ArrayList<Doctor>>> observable = mRestApi.getSmartQuestionDoctorList(departmentId, Start, Length);
        return compose(observable);
    }

    /**
     * Like commitDiagnosisInfo but with images only: the part map comes from
     * createMultipartFilesMap, which takes no video argument.
     */
    public Observable<RestApiResponse<Question>> commitSmartQuestion(List<File> imgs, SmartQuestionCommitParam questionInfo){
        Map<String, RequestBody> imgMap = createMultipartFilesMap(imgs);
        RequestBody textBody = createMultiPartTextBody(new ParamRequestTpl<>(questionInfo));
        Observable<RestApiResponse<Question>> observable = mRestApi.commitSmartQuestion(imgMap, textBody);
        return compose(observable);
    }
    /**
     * The three smart-question pay wrappers share one endpoint and body type; the method the
     * caller picks decides whether the reply is parsed as WeixinOrderInfo or SmartAliPayResponse.
     */
    public Observable<RestApiResponse<WeixinOrderInfo>> smartQuestionWeiXinPay(@Body SmartQuestionPayParam smartQuestionPayParam) {
        Observable<RestApiResponse<WeixinOrderInfo>> observable = mRestApi.smartQuestionWeiXinPay(smartQuestionPayParam);
        return compose(observable);
    }
    public Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionAliPay(SmartQuestionPayParam smartQuestionPayParam) {
        Observable<RestApiResponse<SmartAliPayResponse>> observable = mRestApi.smartQuestionAliPay(smartQuestionPayParam);
        return compose(observable);
    }
    public Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionCouponPay(@Body SmartQuestionPayParam smartQuestionPayParam) {
        Observable<RestApiResponse<SmartAliPayResponse>> observable = mRestApi.smartQuestionCouponPay(smartQuestionPayParam);
        return compose(observable);
    }

    /**
     * Returns the composed call directly, without a local variable; the behaviour matches the
     * other wrappers.
     */
    public Observable<RestApiResponse<MicCouponInfo>> getMicCouponInfo(@Query("UserId") int userId, @Query("DepartmentId") int departmentId) {
        return compose(mRestApi.getMicCouponInfo(userId, departmentId));
    }

    /**
     * Supplies IRestApi.class as the interface type for the generic base client; mRestApi, used by
     * every method above, is not declared in this class and comes from that base.
     */
    @Override
    protected Class<IRestApi> getRestApi() {
        return IRestApi.class;
    }
}
