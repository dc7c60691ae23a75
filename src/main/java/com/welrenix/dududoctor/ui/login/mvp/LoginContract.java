/*
 * Defines the two halves of the login screen. The presenter starts SMS or voice code requests,
 * phone or third-party login and the WeChat access-info lookup. The view receives each server
 * response through a matching callback.
 */
package com.welrenix.dududoctor.ui.login.mvp;

import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.entity.WeixinAccessInfo;
import com.welrenix.dududoctor.ui.base.mvp.BaseView;

public interface LoginContract {
    interface Presenter{
        void requestSMSCode(String phoneNum);
        void requestVoiceCode(String phoneNum);
        void login(String phone,String SMSCode);
        void socialLogin(ThirdPartyLoginParam thirdPartyLoginParam);

        void getWeixinAccessInfo(String code);
    }
    /**
     * Loading, toast and error display come from BaseView, and the presenter calls them around
     * every request.
     */
    interface View extends BaseView<Presenter>{
        void onReceiveSMSCode(RestApiResponse responseResult);
        void onReceiveVoiceCode(RestApiResponse responseResult);
        void onLoginComplete(RestApiResponse<Patient> responseResult);
        void onthirdLoginComplete(RestApiResponse<Patient> responseResult);

        void onWeixinAccessInfoReceived(RestApiResponse<WeixinAccessInfo> responseResult);
    }
}
