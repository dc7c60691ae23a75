/*
 * Wraps the app's backend calls behind one shared instance. Each public method packs its
 * arguments, usually inside a ParamRequestTpl, and passes them with the caller's Retrofit Callback
 * to the interface returned by getResetApi(); uploads use getMultipartResetApi() instead. Results
 * therefore arrive asynchronously through that callback. The base class gets the login token and
 * channel id through the two overrides here, which read the application session and DeviceUtils.
 * Callers obtain the instance from newInstance, which needs a Context on first use.
 */
package com.welrenix.dududoctor.network;

import android.content.Context;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.welrenix.dududoctor.BaseRestApiRequestHandler;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.ask.entity.AlipayOrderInfo;
import com.welrenix.dududoctor.ask.entity.AppraiseParam;
import com.welrenix.dududoctor.ask.entity.AppraiseResult;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.DiagnosisAgainParam;
import com.welrenix.dududoctor.ask.entity.DiagnosisQuestionParam;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ask.entity.PayInfo;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.ask.entity.QuestionInfo;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.ask.entity.WeixinOrderInfo;
import com.welrenix.dududoctor.corelib.entity.ParamRequestTpl;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.huanxin.ui.HXRegisterParam;
import com.welrenix.dududoctor.huanxin.ui.HXUserInfo;
import com.welrenix.dududoctor.user.entity.RegisterAndLoginParam;
import com.welrenix.dududoctor.user.entity.RegisterAndLoginResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public final class DuduDoctorRequestHandler extends BaseRestApiRequestHandler
{
    /**
     * Shared instance; once it is set, newInstance returns it on every later call, whatever
     * Context is passed.
     */
    private static DuduDoctorRequestHandler singleton;

    private DuduDoctorRequestHandler(Context context)
    {
        super(context);
    }

    /**
     * The argument is first converted to its application context, so the instance created on the
     * first call holds the application context rather than the one passed in; contexts passed
     * after that are ignored.
     */
    public static DuduDoctorRequestHandler newInstance(Context context) {
        Context app = context.getApplicationContext();
        if (singleton == null) {
            synchronized (DuduDoctorRequestHandler.class) {
                singleton = new DuduDoctorRequestHandler(app);
            }
        }
        return singleton;
    }

    /**
     * Returns the token from whatever session DuduDoctorApplication holds at the moment of the
     * call.
     */
    @Override
    protected String getLoginToken() {
        return DuduDoctorApplication.getSession().tokenLogin;
    }

    /**
     * Uses the Context inherited from the base class, which newInstance set to the application
     * context.
     */
    @Override
    public String getChannelId()
    {
        return DeviceUtils.getChannel(mContext);
    }
    /********************************************************************************
     *
     * 各类业务请求
     *
     ********************************************************************************/

    /**
     * 提交诊疗信息
     *
     * @param filePaths 图片
     * @param videoPath 视频
     * @param commitDiagnosisParam 请求参数
     * @param callback 回调
     */
    public void commitDiagnosisInfo(List<TypedFile> filePaths, TypedFile videoPath,
                                    ParamData commitDiagnosisParam, Callback<RestApiResponse<Question>> callback)
    {
        // The parameters travel as a single JSON text part: the ParamData is wrapped in
        // ParamRequestTpl and serialised with a new Gson through the instrumentation wrapper.
        TypedString info = new TypedString(GsonInstrumentation.toJson(new Gson(), new ParamRequestTpl<>(commitDiagnosisParam)));
        // Stays null when no images are given, so a null list and an empty list are sent the same
        // way.
        HashMap<String, TypedFile> photos = null;
        if (filePaths != null && !filePaths.isEmpty()) {
            photos = new HashMap<>();
            // Part names are 1-based and follow list order: three files become UploadImages1,
            // UploadImages2 and UploadImages3.
            for (int i = 0, length = filePaths.size(); i < length; i++) {
                TypedFile typedFile = filePaths.get(i);
                photos.put("UploadImages" + (i + 1), typedFile);
            }
        }
        // Likewise stays null when there is no video; the only video part name is UploadVideo.
        HashMap<String, TypedFile> video = null;
        if (videoPath != null) {
            video = new HashMap<>();
            video.put("UploadVideo", videoPath);
        }
        // This is the only request here sent through the multipart interface.
        getMultipartResetApi().commitDiagnosisInfo(photos, video, info, callback);
    }

    /**
     * 提交诊疗信息 (只有图片)
     */
    public void commitDiagnosisInfo(List<TypedFile> filePaths, ParamData commitDiagnosisParam, Callback<RestApiResponse<Question>> callback)
    {
        // Delegates with a null video, so no video part is built.
        commitDiagnosisInfo(filePaths, null, commitDiagnosisParam, callback);
    }

    /**
     * 重新诊疗
     *
     * @param patientId 患者ID
     * @param questionId 问题ID
     * @param callback 回调
     */
    public void commitDiagnosisAgain(int patientId, int questionId, Callback<RestApiResponse<CheckStatusForService>> callback)
    {
        // Patient and question ids go in a ParamRequestTpl body here, while questionStatus below
        // passes the same two ids directly as arguments.
        DiagnosisAgainParam param = new DiagnosisAgainParam(patientId, questionId);
        getResetApi().commitDiagnosisAgain(new ParamRequestTpl<>(param), callback);
    }

    /**
     * 查询问题状态并继续等待
     *
     * @param patientId 患者ID
     * @param questionId 问题ID
     * @param callback 回调
     */
    public void goOnWaitingDiagnosis(int patientId, int questionId, Callback<RestApiResponse<QuestionInfo>> callback)
    {
        DiagnosisQuestionParam param = new DiagnosisQuestionParam(patientId, questionId);
        getResetApi().goOnWaitingDiagnosis(new ParamRequestTpl<>(param), callback);
    }

    /**
     * 问题状态
     *
     * @param patientId 患者ID
     * @param questionId 问题ID
     * @param callback 回调
     */
    public void questionStatus(int patientId, int questionId, Callback<RestApiResponse<CheckStatusForService>> callback)
    {
        getResetApi().questionStatus(patientId, questionId, callback);
    }

    /**
     * 用户当前问诊的状态
     *
     * @param userId 用户ID
     * @param callback 回调
     */
    public void checkStatusForService(int userId, Callback<RestApiResponse<CheckStatusForService>> callback)
    {
        // The user id is passed as a plain argument, not wrapped in a request body.
        getResetApi().checkStatusForService(userId, callback);
    }

    /**
     * 问诊价格和服务时间
     *
     * @param callback 回调
     */
    public void getDiagnosisPaymentInfo(Callback<RestApiResponse<DignosisPaymentInfo>> callback)
    {
        getResetApi().getDiagnosisPaymentInfo(callback);
    }

    /**
     * 获取医生信息
     *
     * @param doctorId 医生ID
     * @param callback 回调
     */
    public void getDoctorDetail(int doctorId, Callback<RestApiResponse<Doctor>> callback) {
        getResetApi().getDoctorDetail(doctorId, callback);
    }

    /**
     * 微支付
     *
     * @param param 请求参数
     * @param callback 回调
     */
    public void weixinPay(PayInfo param, Callback<RestApiResponse<WeixinOrderInfo>> callback) {
        // The three payment methods and freeDiagnosis all wrap the same PayInfo type. They differ
        // only in the endpoint called and the result type expected.
        ParamRequestTpl<PayInfo> paramRequestTpl = new ParamRequestTpl<>(param);
        getResetApi().weixinPay(paramRequestTpl, callback);
    }

    /**
     * 支付宝支付
     * @param param 请求参数
     * @param callback 回调
     */
    public void zhifubaoPay(PayInfo param, Callback<RestApiResponse<AlipayOrderInfo>> callback) {
        ParamRequestTpl<PayInfo> paramRequestTpl = new ParamRequestTpl<>(param);
        getResetApi().zhifubaoPay(paramRequestTpl, callback);
    }

    /**
     * 优惠券支付
     * @param param 请求参数
     * @param callback 回调
     */
    public void couponPay(PayInfo param, Callback<RestApiResponse<NullResult>> callback) {
        ParamRequestTpl<PayInfo> paramRequestTpl = new ParamRequestTpl<>(param);
        getResetApi().couponPay(paramRequestTpl, callback);
    }

    /**
     * 免费诊疗
     * @param payInfo PayInfo
     * @param callback 回调
     */
    public void freeDiagnosis(PayInfo payInfo, Callback<RestApiResponse<NullResult>> callback) {
        ParamRequestTpl<PayInfo> paramRequestTpl = new ParamRequestTpl<>(payInfo);
        getResetApi().freeDiagnosis(paramRequestTpl, callback);
    }

    /**
     * 评价医生
     *
     * @param param AppraiseParam
     * @param callback 回调
     */
    public void appraiseDoctor(AppraiseParam param, Callback<RestApiResponse<AppraiseResult>> callback) {
        ParamRequestTpl<AppraiseParam> paramRequestTpl = new ParamRequestTpl<>(param);
        // The raw Callback cast drops the generic type, so the compiler does not check that
        // AppraiseResult matches what submitDoctorRating delivers.
        getResetApi().submitDoctorRating(paramRequestTpl, (Callback) callback);
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     * @param type 0 语音, 1 短信
     * @param callback 回调
     */
    public void getVcode(String phone, int type, Callback<RestApiResponse> callback) {
        getResetApi().getVcode(phone, type, callback);
    }

    /**
     * 注册并登录
     *
     * @param vcode 验证码
     * @param phone 手机号
     * @param pushToken 推送token
     * @param callback 回调
     */
    public void registerAndLogin(String vcode, String phone, String pushToken, Callback<RestApiResponse<RegisterAndLoginResponse>> callback) {
        // RegisterAndLoginParam takes phone before vcode, the reverse of this method's own
        // parameter order.
        getResetApi().registerAndLogin(new ParamRequestTpl<>(new RegisterAndLoginParam(phone, vcode, pushToken)), callback);
    }

    /**
     * 记录用户活跃
     *
     * @param userId 用户ID
     * @param callback 回调
     */
    public void userAliveLog(int userId, Callback<RestApiResponse<NullResult>> callback) {
        // The user id travels inside a ParamData wrapped in ParamRequestTpl, not as a plain
        // argument.
        getResetApi().userAliveLog(new ParamRequestTpl<>(new ParamData(userId)), callback);
    }

    /**
     * 活动 banner
     */
    public void getBannerList(Callback<RestApiResponse<ArrayList<BannerData>>> callback) {
        // Shares the getBanners endpoint with getMainBannerList; only the type value differs, 1
        // here and 2 there.
        getResetApi().getBanners(1, callback);
    }

    /**
     * 专题 banner
     */
    public void getMainBannerList(Callback<RestApiResponse<ArrayList<BannerData>>> callback) {
        getResetApi().getBanners(2, callback);
    }

    /**
     * 专题列表
     *
     * @param start 起始位置
     * @param length 条数
     * @param callback 回调
     */
    public void getSpecialTopicList(int start, int length, Callback<RestApiResponse<ArrayList<SpecialTopic>>> callback) {
        // start and length are passed through without any check here.
        getResetApi().getSpecialTopicList(start, length, callback);
    }

    /**
     * APP用户退出登录
     *
     * @param callback 回调
     */
    public void userLoginOut(Callback<RestApiResponse<Patient>> callback) {
        // Only calls the endpoint; no local session state is cleared in this method.
        getResetApi().userLoginOut(callback);
    }

    /**
     * 获取兑吧登录地址
     *
     * @param userId Param userId
     * @param callback 回调
     */
    public void getDuibaLoginUrl(int userId, Callback<RestApiResponse<DuibaResponse>> callback) {
        getResetApi().getDuibaLoginUrl(userId, callback);
    }

    /**
     * 环信注册用户
     *
     * @param param 注册参数
     * @param callback Callback
     */
    public void regHuanXinUser(HXRegisterParam param, Callback<RestApiResponse<HXUserInfo>> callback) {
        ParamRequestTpl<HXRegisterParam> paramRequestTpl = new ParamRequestTpl<>(param);
        // Registration parameters are wrapped in ParamRequestTpl like the other body requests, and
        // the result comes back as HXUserInfo.
        getResetApi().regHuanXinUser(paramRequestTpl, callback);
    }
}
