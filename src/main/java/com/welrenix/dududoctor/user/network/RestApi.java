/*
 * Wraps IRestApi calls for the account screens, filling in fixed arguments and normalising dates
 * before each request. A single lazily created instance is shared by callers through newInstance.
 * Every method takes the Observable from mRestApi and passes it through compose or compose2 from
 * BaseApiClient before returning it.
 */
package com.welrenix.dududoctor.user.network;

import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdatePushTokenParam;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.user.entity.RegisterAndLoginParam;
import com.welrenix.dududoctor.user.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.user.entity.WeixinAccessInfo;

import retrofit2.http.Query;

import rx.Observable;

public class RestApi extends BaseApiClient<IRestApi> {
    private static RestApi instance;

    /**
     * Lazy singleton: the second null check inside the lock stops two threads that both saw null
     * from each building a client.
     */
    public static RestApi newInstance() {
        if (instance == null) {
            synchronized (RestApi.class) {
                if (instance == null)
                    instance = new RestApi();
            }
        }
        return instance;
    }

    /**
     * Tells BaseApiClient which interface to build; mRestApi, used by every method below, is of
     * this type.
     */
    @Override
    protected Class<IRestApi> getRestApi() {
        return IRestApi.class;
    }

    /**
     * Type 1 asks for an SMS code, and getVoiceCode sends 0 for a voice code; both go through
     * compose2, which takes the untyped response.
     */
    public Observable<RestApiResponse> getSMSCode(String phone) {
        Observable<RestApiResponse> observable = mRestApi.getSecurityCode(phone, 1);
        return compose2(observable);
    }

    public Observable<RestApiResponse> getVoiceCode(String phone) {
        Observable<RestApiResponse> observable = mRestApi.getSecurityCode(phone, 0);
        return compose2(observable);
    }

    public Observable<RestApiResponse<Patient>> registerAndLogin(String phone, String securityCode) {
        // The push token is sent as an empty string here; updatePushToken sets it separately
        // through setInfo.
        RegisterAndLoginParam param = new RegisterAndLoginParam(phone, securityCode, "");
        Observable<RestApiResponse<Patient>> observable = mRestApi.registerAndLogin(param);
        return compose(observable);
    }

    /**
     * 退出登录
     */
    public Observable<RestApiResponse<Patient>> userLoginOut() {
        Observable<RestApiResponse<Patient>> observable = mRestApi.userLoginOut();
        return compose(observable);
    }

    /**
     * 第三方账号登录
     */
    public Observable<RestApiResponse<Patient>> thirdPartyLogin(ThirdPartyLoginParam payParam) {
        Observable<RestApiResponse<Patient>> observable = mRestApi.thirdPartyLogin(payParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<WeixinAccessInfo>> getWeixinccessInfo(@Query("Code") String code) {
        Observable<RestApiResponse<WeixinAccessInfo>> observable = mRestApi.getWeixinccessInfo(code);
        return compose(observable);
    }

    /**
     * 完善用户资料和用户资料修改
     */
    public Observable<RestApiResponse<Patient>> updateUserInfo(UpdateUserInfoParam param) {
        // Both dates are in seconds: each is multiplied by 1000 for the millisecond-based
        // DateFormatUtil helper and its result divided back, e.g. 1,000 s becomes 1,000,000 ms
        // before the helper. A value of 0 is left as is, and a null param skips both steps yet is
        // still passed to updateUserInfo. The param object is changed in place.
        if (param != null && param.ExpandStatusDate != 0l) {
            param.ExpandStatusDate = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(param.ExpandStatusDate * 1000l) / 1000l;
        }
        if (param != null && param.BabyLyingIn != 0l) {
            param.BabyLyingIn = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(param.BabyLyingIn * 1000l) / 1000l;
        }
        Observable<RestApiResponse<Patient>> observable = mRestApi.updateUserInfo(param);
        return compose(observable);
    }

    /**
     * 更新推送token
     */
    public Observable<RestApiResponse<Patient>> updatePushToken(UpdatePushTokenParam param) {
        Observable<RestApiResponse<Patient>> observable = mRestApi.updatePushToken(param);
        return compose(observable);
    }

    /**
     * 获取患者个人信息
     */
    public Observable<RestApiResponse<Patient>> getPatientInfo(int UserId) {
        return compose(mRestApi.getPatientInfo(UserId));
    }

    /**
     * APP留存统计
     */
    public Observable<RestApiResponse<NullResult>> userAliveLog(int userId) {
        // Builds the body with ParamData's int constructor from the user id.
        Observable<RestApiResponse<NullResult>> observable = mRestApi.userAliveLog(new ParamData(userId));
        return compose(observable);

    }
}
