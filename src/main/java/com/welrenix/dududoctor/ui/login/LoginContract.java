/*
 * Pairs the login screen's view and presenter. The presenter requests SMS or voice codes and logs
 * in, and the view receives each RestApiResponse back through the matching callback.
 */
package com.welrenix.dududoctor.ui.login;

import com.welrenix.dududoctor.entity.RegisterAndLoginResponse;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.ui.base.mvp.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter>{
        void onReceiveSMSCode(RestApiResponse restApiResponse);
        void onReceiveVoiceCode(RestApiResponse restApiResponse);
        void onLoginComplete(RestApiResponse<RegisterAndLoginResponse> restApiResponse);
    }

    interface Presenter{
        void requestSMSCode(String phone);
        void requestVoiceCode(String phone);
        void login(String phoneNum, String code);
    }
}
