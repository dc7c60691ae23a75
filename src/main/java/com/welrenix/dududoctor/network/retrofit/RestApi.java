/*
 * Client-side facade over the app's REST endpoints: a single eagerly created instance whose
 * methods each forward their arguments to the inherited mRestApi service and return the resulting
 * RxJava Observable. Some methods first pack loose ids into a request parameter object, and the
 * two upload methods build a multipart map of files plus a multipart text part before calling the
 * service. Almost every result goes through the inherited compose; the two security-code requests
 * use compose2 instead, and getHomeImageInfos returns the service Observable untouched. Nothing
 * here subscribes, so each request is driven by whoever subscribes to the returned Observable.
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
import com.welrenix.dududoctor.entity.QuestionCommitParam;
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
import com.welrenix.dududoctor.entity.SmartQuestionCommitParam;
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
import com.welrenix.dududoctor.entity.net.ParamRequestTpl;
import com.welrenix.dududoctor.ui.choosestatus.ChooseStatusActivity;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestCommitParam;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;
import com.welrenix.dududoctor.ui.stagestatus.entity.StageInfo;
import com.welrenix.huanxin.HXRegisterParam;
import com.welrenix.huanxin.HXUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Declares no instance state of its own; every call shares the service and helper methods
 * inherited from BaseRestApi.
 */
public class RestApi extends BaseRestApi {
    /**
     * Created during class initialization, which completes before getInstance can run, so
     * getInstance never sees it unset.
     */
    public static RestApi singlton = new RestApi();
    /**
     * The only call to this constructor is the field initializer above.
     */
    private RestApi(){}
    /**
     * Returns the field as it currently stands; no lazy creation or locking is needed because
     * class initialization already built the instance.
     */
    public static RestApi getInstance(){
        return singlton;
    }

    /**
     * 获取Topic页面Banner
     * @return
     */
    public Observable<RestApiResponse<ArrayList<BannerData>>> getTopicBanners() {
        // Uses the same banner request as getActivityBannerList; the only difference is the
        // integer argument, 2 here versus 1 there.
        Observable<RestApiResponse<ArrayList<BannerData>>> listObservable = mRestApi.getBanners(2);
        return compose(listObservable);
    }

    public Observable<RestApiResponse<ArrayList<BannerData>>> getActivityBannerList() {
        Observable<RestApiResponse<ArrayList<BannerData>>> listObservable = mRestApi.getBanners(1);
        return compose(listObservable);
    }

    /**
     * Start and Length are forwarded unchanged with no check here, so negative or zero values
     * reach the request as given.
     */
    public Observable<RestApiResponse<ArrayList<SpecialTopic>>> getSpecialTopicList(int Start,int Length) {
        Observable<RestApiResponse<ArrayList<SpecialTopic>>> listObservable = mRestApi.getSpecialTopicList(Start, Length);
        return compose(listObservable);
    }

    /**
     * 检查医生回复状态
     * @param userId
     * @param questionId
     * @return
     */
    public Observable<RestApiResponse<OrderStatus>> checkOrderStatus(int userId, int questionId) {
        // Both ids go as separate arguments, unlike cancelDiagnosis, which wraps the same pair in
        // a DiagnosisQuestionParam object.
        Observable<RestApiResponse<OrderStatus>> listObservable = mRestApi.checkOrderStatus(userId,questionId);
        return compose(listObservable);
    }

    public Observable<RestApiResponse> getSMSCode(String mobile) {
        // Same request as getVoiceCode except for the flag, 1 here and 0 there; both use compose2
        // rather than compose and return the untyped RestApiResponse, so callers get no typed
        // payload.
        Observable<RestApiResponse> restApiResponseObservable = mRestApi.getSecurityCode(mobile,1);
        return compose2(restApiResponseObservable);
    }

    public Observable<RestApiResponse> getVoiceCode(String mobile) {
        Observable<RestApiResponse> restApiResponseObservable = mRestApi.getSecurityCode(mobile, 0);
        return compose2(restApiResponseObservable);
    }

    public Observable<RestApiResponse<Patient>> registerAndLogin(String mobile, String securityCode) {
        // Only mobile and securityCode vary per call; the third RegisterAndLoginParam argument is
        // the same empty string every time.
        RegisterAndLoginParam param = new RegisterAndLoginParam(mobile, securityCode, "");
        Observable<RestApiResponse<Patient>> registerAndLogin = mRestApi.registerAndLogin(param);
        return compose(registerAndLogin);
    }

    /**
     * 获取主页广告图片数据
     * @param timeToken
     * @return
     */
    public Observable<RestApiResponse<HomeImageInfoResponse>> getHomeImageInfos(String timeToken) {
        // Returned without compose, so whatever compose adds to every other request here is
        // absent; subscribers see the service Observable exactly as the service built it.
        return mRestApi.getHomeImageInfos(timeToken);
    }

    /**
     * 获取诊断活动支付选项数据
     * @return
     */
    public Observable<RestApiResponse<DignosisPaymentInfo>> getDiagnosisPaymentInfo() {
        // Takes no arguments, so the same payment-options request is made for every user.
        Observable<RestApiResponse<DignosisPaymentInfo>> restApiResponse = mRestApi.getDiagnosisPaymentInfo();
        return compose(restApiResponse);
    }

    /**
     * 检查用户状态是否允许服务
     * @return
     */
    public Observable<RestApiResponse<CheckStatusForService>> checkStatusForService(String userId) {
        // userId is a String here, while most neighbouring calls take int ids, so callers holding
        // an int must convert before calling.
        Observable<RestApiResponse<CheckStatusForService>> restApiResponse = mRestApi.checkStatusForService(userId);
        return compose(restApiResponse);
    }

    /**
     * 取消诊断
     * @param userId
     * @param questionId
     * @return
     */
    public Observable<RestApiResponse<Question>> cancelDiagnosis(int userId, int questionId) {
        // The two ids are wrapped in DiagnosisQuestionParam so they travel as one request object;
        // goOnWaitingDiagnosis takes the same type ready-made from the caller.
        Observable<RestApiResponse<Question>> restApiResponse = mRestApi.cancelDiagnosis(new DiagnosisQuestionParam(userId, questionId));
        return compose(restApiResponse);
    }

    /**
     * 获取计费管理初始化信息
     * @param userId
     * @return
     */
    public Observable<RestApiResponse<BillingsInitInfo>> getBillingsInitInfo(int userId) {
        Observable<RestApiResponse<BillingsInitInfo>> restApiResponse = mRestApi.getBillingsInitInfo(userId);
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<NullResult>> billingsPushOnOff(BillingsPushMgrParam billingsPushMgrParam) {
        Observable<RestApiResponse<NullResult>> restApiResponse = mRestApi.billingsPushOnOff(billingsPushMgrParam);
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<SmartClassNote>> commitSmartClassComments(SmartClassCommentsParam smartClassCommentsParam) {
        Observable<RestApiResponse<SmartClassNote>> restApiResponse = mRestApi.commitSmartClassComments(smartClassCommentsParam);
        return compose(restApiResponse);
    }

    /**
     * All four ints are forwarded in this order; since they share one type, swapping Start and
     * Length or userId and classType still compiles.
     */
    public Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getSmartClassList(int userId, int classType, int Start, int Length) {
        Observable<RestApiResponse<ArrayList<SmartClassInfo>>> restApiResponse = mRestApi.getSmartClassList(userId, classType, Start, Length);
        return compose(restApiResponse);
    }

    /**
     * Makes no request: it builds a raw RestApiResponse whose first argument is the text FAILED
     * and whose second is the throwable's message. For example, an exception with message timeout
     * gives (FAILED, timeout). A null throwable throws NullPointerException, and a throwable
     * without a message yields a null second argument.
     */
    public RestApiResponse generateRestApiResponse(Throwable throwable) {
        return new RestApiResponse("FAILED", throwable.getMessage());
    }

    public Observable<RestApiResponse<SmartClassDetail>> getSmartClassDetail(int smartClassId,int userId,int doctorId) {
        Observable<RestApiResponse<SmartClassDetail>> restApiResponse = mRestApi.getSmartClassDetail(smartClassId, userId, doctorId);
        return compose(restApiResponse);
    }

    /**
     * Start and Length follow the two ids; all four are int, so argument order is the only guard
     * against mix-ups.
     */
    public Observable<RestApiResponse<ArrayList<SmartClassNote>>> getSmartClassNoteList(int smartClassId,int userId,int Start,int Length) {
        Observable<RestApiResponse<ArrayList<SmartClassNote>>> restApiResponse = mRestApi.getSmartClassNoteList(smartClassId, userId, Start, Length);
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<NullResult>> updatePlayStatus(SmartClassPlayStatusParam smartClassCommentsParam) {
        Observable<RestApiResponse<NullResult>> observable = mRestApi.updatePlayStatus(smartClassCommentsParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<UnreadMsgCount>> getUnreadMsgCount(int userId) {
        Observable<RestApiResponse<UnreadMsgCount>> observable = mRestApi.getUnreadMsgCount(userId);
        return compose(observable);
    }

    public Observable<RestApiResponse<VersionUpdateInfo>> checkVersionUpdate(String channel) {
        // Nothing here compares versions; the method only forwards channel and composes the
        // result.
        Observable<RestApiResponse<VersionUpdateInfo>> observable = mRestApi.checkVersionUpdate(channel);
        return compose(observable);
    }

    public Observable<RestApiResponse<Patient>> updatePushToken(UpdatePushTokenParam param){
        // updatePushToken and updateUserInfo both return a Patient, the same result type as the
        // login calls.
        Observable<RestApiResponse<Patient>> observable = mRestApi.updatePushToken(param);
        return compose(observable);
    }

    public Observable<RestApiResponse<Patient>> updateUserInfo(UpdateUserInfoParam param) {
        Observable<RestApiResponse<Patient>> restApiResponse1 = mRestApi.updateUserInfo(param);
        return compose(restApiResponse1);
    }

    public Observable<RestApiResponse<NullResult>> userAliveLog(int userId) {
        // userId is wrapped in ParamData to form the request object, so the service method
        // receives an object rather than a bare int.
        Observable<RestApiResponse<NullResult>> restApiResponse = mRestApi.userAliveLog(new ParamData(userId));
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<DuibaResponse>> getDuibaLoginUrl(int userId) {
        Observable<RestApiResponse<DuibaResponse>> restApiResponse = mRestApi.getDuibaLoginUrl(userId);
        return compose(restApiResponse);
    }

    /**
     * 提交图文诊断信息
     * @param param
     * @param uploadImgPathList
     * @param videoPath
     * @return
     */
    public Observable<RestApiResponse<Question>> commitDiagnosisInfo(List<File> uploadImgPathList,File videoPath, QuestionCommitParam param) {
        // Built eagerly when this method runs, before any subscription. The helper receives both
        // the image list and the video file, and any exception thrown while building surfaces to
        // the caller here rather than through the Observable.
        Map<String, RequestBody> map = createMultipartFilesAndVideoMap(uploadImgPathList, videoPath);
        // The caller's param is wrapped in ParamRequestTpl and turned into a multipart text part,
        // so the form fields are passed alongside the file parts in the same service call.
        RequestBody requestBody = createMultiPartTextBody(new ParamRequestTpl<>(param));

        Observable<RestApiResponse<Question>> restApiResponse = mRestApi.commitDiagnosisInfo(map, requestBody);
        return compose(restApiResponse);
    }

    /**
     * Returns CheckStatusForService, the same result type as checkStatusForService and
     * questionStatus.
     */
    public Observable<RestApiResponse<CheckStatusForService>> commitDiagnosisAgain(@Body DiagnosisAgainParam diagnosisAgainParam){
        Observable<RestApiResponse<CheckStatusForService>> restApiResponse = mRestApi.commitDiagnosisAgain(diagnosisAgainParam);
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<QuestionInfo>> goOnWaitingDiagnosis(@Body DiagnosisQuestionParam param){
        Observable<RestApiResponse<QuestionInfo>> restApiResponse = mRestApi.goOnWaitingDiagnosis(param);
        return compose(restApiResponse);
    }

    /**
     * 获取分流状态
     * @return
     */
    public Observable<RestApiResponse<CheckStatusForService>> questionStatus(int userId, int questionId) {
        // Returns the same CheckStatusForService type as checkStatusForService, but is keyed by
        // both the user id and the question id.
        Observable<RestApiResponse<CheckStatusForService>> restApiResponse = mRestApi.questionStatus(userId, questionId);
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<Doctor>> getDoctorDetail(int doctorId) {
        Observable<RestApiResponse<Doctor>> observable = mRestApi.getDoctorDetail(doctorId);
        return compose(observable);
    }

    /**
     * weixinPay, zhifubaoPay, couponPay, confirmFreeQuestion and freeDiagnosis all take a PayInfo
     * and differ only in the service method called and the result type.
     */
    public Observable<RestApiResponse<WeixinOrderInfo>> weixinPay(PayInfo weixinOrderInfo) {
        return compose(mRestApi.weixinPay(weixinOrderInfo));
    }

    public Observable<RestApiResponse<AlipayOrderInfo>> zhifubaoPay(PayInfo weixinOrderInfo) {
        return compose(mRestApi.zhifubaoPay(weixinOrderInfo));
    }

    public Observable<RestApiResponse<NullResult>> couponPay(PayInfo payInfo) {
        return compose(mRestApi.couponPay(payInfo));
    }

    public Observable<RestApiResponse<NullResult>> confirmFreeQuestion(PayInfo submitInfo) {
        return compose(mRestApi.confirmFreeQuestion(submitInfo));
    }

    public Observable<RestApiResponse<NullResult>> freeDiagnosis(PayInfo payInfo) {
        return compose(mRestApi.freeDiagnosis(payInfo));
    }

    public Observable<RestApiResponse<TrustAppraise>> submitDoctorRating(AppraiseParam appraiseParam) {
      return   compose(mRestApi.submitDoctorRating(appraiseParam));
    }

    /**
     * Takes no arguments, so the user being logged out is not identified by anything passed from
     * here.
     */
    public Observable<RestApiResponse<Patient>> userLoginOut() {
        Observable<RestApiResponse<Patient>> observable = mRestApi.userLoginOut();
        return compose(observable);
    }

    public Observable<RestApiResponse<HXUserInfo>> regHuanXinUser(HXRegisterParam parm){
        Observable<RestApiResponse<HXUserInfo>> observable = mRestApi.regHuanXinUser(parm);
        return compose(observable);
    }

    public Observable<RestApiResponse<ArrayList<Doctor>>> getSmartQuestionDoctorList(int departmentId, int start, int length) {
        // departmentId, start and length are forwarded unchanged; no paging bounds are checked
        // here.
        Observable<RestApiResponse<ArrayList<Doctor>>> observable = mRestApi.getSmartQuestionDoctorList(departmentId, start, length);
        return compose(observable);
    }

    public Observable<RestApiResponse<Question>> commitSmartQuestion(List<File> uploadImgPathList, SmartQuestionCommitParam param) {
        // Images only: unlike commitDiagnosisInfo, this uses the file-only map helper, and the map
        // is built synchronously when the method is called.
        Map<String, RequestBody> map = createMultipartFilesMap(uploadImgPathList);
        RequestBody requestBody = createMultiPartTextBody(new ParamRequestTpl<>(param));

        Observable<RestApiResponse<Question>> restApiResponse = mRestApi.commitSmartQuestion(map, requestBody);
        return compose(restApiResponse);
    }

    public Observable<RestApiResponse<WeixinOrderInfo>> smartQuestionWeiXinPay(@Body SmartQuestionPayParam payParam) {
        // All three smart-question payment calls take the same SmartQuestionPayParam; the Alipay
        // and coupon variants share the SmartAliPayResponse result type.
        Observable<RestApiResponse<WeixinOrderInfo>> observable = mRestApi.smartQuestionWeiXinPay(payParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionAliPay(SmartQuestionPayParam payParam) {
        Observable<RestApiResponse<SmartAliPayResponse>> observable = mRestApi.smartQuestionAliPay(payParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<SmartAliPayResponse>> smartQuestionCouponPay(@Body SmartQuestionPayParam payParam) {
        Observable<RestApiResponse<SmartAliPayResponse>> observable = mRestApi.smartQuestionCouponPay(payParam);
        return compose(observable);
    }

    /**微课学习笔记**/
    public Observable<RestApiResponse<LearnedResponse>> getSmartClassReview(int userId, int classNoteId, int pageSize, int page) {
        // Arguments are forwarded as userId, classNoteId, pageSize, page; because pageSize comes
        // before page, passing them in page-then-size order would silently swap them.
        return compose(mRestApi.getSmartClassReview(userId, classNoteId, pageSize, page));
    }

    public Observable<RestApiResponse<LearnedReviewEntity>> commitSmartClassReview(LearnedParam param) {
        return compose(mRestApi.commitSmartClassReview(param));
    }

    public Observable<RestApiResponse<NullResult>> clickPraise(int userId, int classNoteId) {
        // The two ids are packed into ClickPraiseParam so the service receives one request object.
        return compose(mRestApi.clickPraise(new ClickPraiseParam(userId, classNoteId)));
    }

    public Observable<RestApiResponse<Patient>> thirdPartyLogin(ThirdPartyLoginParam  payParam){
        // Returns a Patient like registerAndLogin; the caller builds the whole
        // ThirdPartyLoginParam.
        Observable<RestApiResponse<Patient>> observable = mRestApi.thirdPartyLogin(payParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<WeixinAccessInfo>> getWeixinccessInfo(@Query("Code")String code) {
        // code is forwarded unchanged, with no null or empty check here.
        Observable<RestApiResponse<WeixinAccessInfo>> observable = mRestApi.getWeixinccessInfo(code);
        return compose(observable);
    }

    public Observable<RestApiResponse<ActivityResponse>> pullActivityInfo() {
        return compose(mRestApi.pullActivityInfo());
    }

    /**
     * 用户首页封装数据
     * @param userId
     * @return
     */
    public Observable<RestApiResponse<IndexFuncResponse>> getIndexPageData(int userId, int UserStatus, long expandStatusDate){
        // expandStatusDate is a long forwarded unchanged together with userId and UserStatus; no
        // conversion of the date value happens here.
        return compose(mRestApi.getIndexPageData(userId,UserStatus,expandStatusDate));
    }

    /**
     * 获取医生回复,并改变医生回复阅读状态
     * @param userId
     * @return
     */
    public Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReplyAndSetRead(int userId, int questionId){
        // Unlike getNextDoctorReply, which sends only userId as an argument, this method packs
        // userId and questionId into DoctorReplyParam.
        return compose(mRestApi.getNextDoctorReplyAndSetRead(new DoctorReplyParam(userId,questionId)));
    }

    /**
     * 检查是否有医生回复
     * @param userId
     * @return
     */
    public Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReply(int userId){
        // Only userId is sent, so no question is identified on this path.
        return compose(mRestApi.getNextDoctorReply(userId));
    }

    /**
     * 获取个人信息
     * @param userId
     * @return
     */
    public Observable<RestApiResponse<Patient>> getPatientInfo(int userId){
        return compose(mRestApi.getPatientInfo(userId));
    }

    public Observable<RestApiResponse<ClassTestResponse>> getClassTestInfos(int userId,
                                                                            int classId,
                                                                            int videoOrderId){
        // userId, classId and videoOrderId are positional ints forwarded in that order with no
        // checks.
        return compose(mRestApi.getClassTestInfos(userId,classId,videoOrderId));
    }

    public Observable<RestApiResponse<NullResult>> commitClassTest(@Body ClassTestCommitParam param){
        return compose(mRestApi.commitClassTest(param));
    }

    public Observable<RestApiResponse<BabyFoodInfo>> getBabyFoodInfo(@Query("UserId")int userId, @Query("BabyFoodId")int BabyFoodId){
        // The user id and food id go through in this order; both are int, so a swap would still
        // compile.
        return compose(mRestApi.getBabyFoodInfo(userId, BabyFoodId));
    }

    public Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getSupplementaryFoodList(int userId, int type, int start, int length){
        return compose(mRestApi.getSupplementaryFoodList(userId, type, start, length));
    }


    public Observable<RestApiResponse<MicCouponInfo>> getMicCouponInfo(@Query("UserId")int userId, @Query("DepartmentId") int departmentId){
        // Same positional-int shape as getBabyFoodInfo: userId, then departmentId, both unchecked.
        return compose(mRestApi.getMicCouponInfo(userId, departmentId));
    }

    /**
     * 获取孕期状态列表
     *
     * @param userId
     * @param UserStatus
     * @param expandStatusDate
     * @param StatusType
     * @param LoadDirection
     * @param index
     * @param length
     * @return
     */
    public Observable<RestApiResponse<ArrayList<StageInfo>>> getUserStageInfoList(int userId,
                                                                                  @ChooseStatusActivity.StatusType int UserStatus,
                                                                                  long expandStatusDate,
                                                                                  @ChooseStatusActivity.StatusType int StatusType,
                                                                                  int LoadDirection,
                                                                                  int index,
                                                                                  int length)
    {
        // Seven arguments are forwarded in declaration order. UserStatus and StatusType carry the
        // same annotation and type, as do index and length, so swapping either pair compiles and
        // reaches the request unnoticed.
        return compose(mRestApi.getUserStageInfoList(userId,UserStatus,expandStatusDate,StatusType,LoadDirection,index,length));
    }

    public Observable<RestApiResponse<CollectResult>> collectFood(@Body CollectParam param){
        // collectFood and collectSmartClass both return CollectResult and forward the caller's
        // parameter object unchanged.
        return compose(mRestApi.collectFood(param));
    }

    public Observable<RestApiResponse<CollectResult>> collectSmartClass(@Body CollectSmartClassParam param){
        return compose(mRestApi.collectSmartClass(param));
    }

    public Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getFavoriteSupplementaryFoodList(int userId, int Start, int Length){
        // The favorite-food, favorite-class and own-notes list calls share the userId, Start,
        // Length shape and differ only in the service method and the element type.
        return compose(mRestApi.getFavoriteSupplementaryFoodList(userId, Start, Length));
    }

    public Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getFavoriteClassesList(int userId, int Start, int Length){
        return compose(mRestApi.getFavoriteClassesList(userId, Start, Length));
    }

    public Observable<RestApiResponse<ArrayList<SmartClassNoteExt>>> getClassesLearnedNoteListBySelf(int userId, int Start, int Length){
        return compose(mRestApi.getClassesLearnedNoteListBySelf(userId, Start, Length));
    }

    public Observable<RestApiResponse<NullResult>> deleteClassesLearnedNoteBySelf(int userId, int classNoteId){
        // Uses the two-argument SmartClassAboutParam constructor for the note id, whereas the
        // favorite toggles below build the same type with the no-argument constructor and set
        // fields directly.
        SmartClassAboutParam param = new SmartClassAboutParam(userId, classNoteId);
        return compose(mRestApi.deleteClassesLearnedNoteBySelf(param));
    }

    public Observable<RestApiResponse<NullResult>> favoriteOrNotOfClassBySelf(int userId, int smartClassId){
        SmartClassAboutParam param = new SmartClassAboutParam();
        // Only UserId and SmartClassId are set; every other field keeps whatever the no-argument
        // constructor leaves in it.
        param.UserId = userId;
        param.SmartClassId = smartClassId;
        return compose(mRestApi.favoriteOrNotOfClassBySelf(param));
    }

    public Observable<RestApiResponse<NullResult>> favoriteOrNotOfFoodBySelf(int userId, int foodId){
        SmartClassAboutParam param = new SmartClassAboutParam();
        // Same parameter type as the class toggle, but the id goes into BabyFoodId instead of
        // SmartClassId, so the two request objects differ only in which id field is filled.
        param.UserId = userId;
        param.BabyFoodId = foodId;
        return compose(mRestApi.favoriteOrNotOfFoodBySelf(param));
    }

}
