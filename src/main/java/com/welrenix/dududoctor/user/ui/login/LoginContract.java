/*
 * Defines the presenter and view pair for login. The presenter starts the phone, SMS, voice,
 * third-party and Weixin token requests, and the view receives each result through its matching
 * callback.
 */
package com.welrenix.dududoctor.user.ui.login;

import com.welrenix.dududoctor.corelib.base.mvp.BaseView;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.user.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.user.entity.WeixinAccessInfo;

public interface LoginContract {
    interface Presenter{

        /**
         * 登录
         */
        void login(String phoneNum,String code);
        /**
         * 请求短信验证码
         */
        void requestSMSCode(String phone);

        /**
         * 请求语音验证码
         */
        void requestVoiceCode(String phone);

        /**
         * 第三方登录
         */
        void socialLogin(ThirdPartyLoginParam thirdPartyLoginParam);

        /**
         * 微信登录时获取AccessToken
         */
        void getWeixinAccessInfo(String code);
    }

    /**
     * Implementations receive their presenter through setPresenter, which LoginPresenter calls
     * when it is created and again with null when it is recycled.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 登录成功时回调
         */
        void onLoginComplete(RestApiResponse<Patient> registerAndLoginResponseRestApiResponse);
        /**
         * 第三方登录成功时回调
         */
        void onthirdLoginComplete(RestApiResponse<Patient> registerAndLoginResponseRestApiResponse);

        /**
         * 微信登录时获取AccessToken返回结果
         */
        void onWeixinAccessInfoReceived(RestApiResponse<WeixinAccessInfo> getWeixinAccessInfoResponse);
        /**
         * 获取验证码回调
         */
        void onReceiveSMSCode(RestApiResponse restApiResponse);

        /**
         * 获取语音验证码回调
         */
        void onReceiveVoiceCode(RestApiResponse response);

        /**
         * This is the shared failure callback. LoginPresenter sends errors from every request
         * here, including the SMS and voice code requests, not only login.
         */
        void onLoginFailed(Throwable e);
    }
}
