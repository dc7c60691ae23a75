/*
 * Carries out the login contract's requests. Each method subscribes to the matching RestApi
 * observable and passes the response from onNext to the corresponding view callback, which
 * dismisses the loading dialog itself. On error, the view shows the Throwable and the dialog is
 * dismissed here; onCompleted does nothing.
 */
package com.welrenix.dududoctor.ui.login;

import com.welrenix.dududoctor.entity.RegisterAndLoginResponse;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import rx.Subscriber;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.View mMVPView;
    /**
     * Registers itself with the view on construction, so creating the presenter is what connects
     * the view's buttons to requests.
     */
    public LoginPresenter(LoginContract.View mvpView){
        mMVPView = mvpView;
        mMVPView.setPresenter(this);
    }
    @Override
    public void requestSMSCode(String phone) {
        RestApi.getInstance().getSMSCode(phone).subscribe(new Subscriber<RestApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The error path never reaches onReceiveSMSCode, so the countdown does not start.
                mMVPView.showError(e);
                mMVPView.dismissDialog();
            }

            @Override
            public void onNext(RestApiResponse restApiResponse) {
                mMVPView.onReceiveSMSCode(restApiResponse);
            }
        });
    }

    @Override
    public void requestVoiceCode(String phone) {
        RestApi.getInstance().getVoiceCode(phone).subscribe(new Subscriber<RestApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMVPView.showError(e);
                mMVPView.dismissDialog();
            }

            @Override
            public void onNext(RestApiResponse restApiResponse) {
                mMVPView.onReceiveVoiceCode(restApiResponse);
            }


        });

    }

    @Override
    public void login(String phoneNum, String code) {
        // Arguments are passed as phone then code, matching the view's login call.
        RestApi.getInstance().registerAndLogin(phoneNum, code).subscribe(new Subscriber<RestApiResponse<RegisterAndLoginResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMVPView.showError(e);
                mMVPView.dismissDialog();
            }

            @Override
            public void onNext(RestApiResponse<RegisterAndLoginResponse> response) {
                mMVPView.onLoginComplete(response);
            }


        });
    }
}
