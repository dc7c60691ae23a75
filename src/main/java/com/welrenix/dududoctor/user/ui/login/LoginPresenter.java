/*
 * Carries out the login screen's network requests and passes each result to the view. Every
 * request method first shows a loading dialog, then subscribes to a RestApi call. The success path
 * delivers the response to the matching view callback, the error path calls onLoginFailed, and
 * both dismiss the dialog. recycle() breaks the link with the view, and each callback checks for a
 * null view, so responses arriving after that are dropped.
 */
package com.welrenix.dududoctor.user.ui.login;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.user.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.user.entity.WeixinAccessInfo;
import com.welrenix.dududoctor.user.network.RestApi;

import rx.Subscriber;
import rx.functions.Action1;

public class LoginPresenter implements LoginContract.Presenter {
    /**
     * Set in the constructor and nulled by recycle(). The request methods call it without a null
     * check, so they must not be called after recycle().
     */
    LoginContract.View mMVPView;

    public LoginPresenter(LoginContract.View MVPView) {
        mMVPView = MVPView;
        // Registering here means that creating the presenter is enough to wire it to the view.
        mMVPView.setPresenter(this);
    }

    public void recycle() {
        mMVPView.setPresenter(null);
        mMVPView = null;
    }

    @Override
    public void requestSMSCode(String phone) {
        mMVPView.showLoadingDialog();
        RestApi.newInstance().getSMSCode(phone).subscribe(new Subscriber<RestApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The view may be gone by the time the server answers, so every callback checks it
                // again.
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    mMVPView.onLoginFailed(e);
                }
            }

            @Override
            public void onNext(RestApiResponse restApiResponse) {
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    // The server's ErrorMessage field is shown on success too, whatever text it
                    // carries.
                    mMVPView.showToast(restApiResponse.ErrorMessage);
                    mMVPView.onReceiveSMSCode(restApiResponse);
                }
            }
        });
    }

    @Override
    public void requestVoiceCode(String phone) {
        mMVPView.showLoadingDialog();
        RestApi.newInstance().getVoiceCode(phone).subscribe(new Subscriber<RestApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    mMVPView.onLoginFailed(e);
                }
            }

            @Override
            public void onNext(RestApiResponse restApiResponse) {
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    mMVPView.onReceiveVoiceCode(restApiResponse);
                }
            }
        });
    }

    @Override
    public void login(String phoneNum, String code) {
        mMVPView.showLoadingDialog();
        RestApi.newInstance().registerAndLogin(phoneNum, code).subscribe(new Subscriber<RestApiResponse<Patient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    mMVPView.onLoginFailed(e);
                }
            }

            @Override
            public void onNext(RestApiResponse<Patient> registerAndLoginResponseRestApiResponse) {
                if (mMVPView != null) {
                    // Unlike the code requests, the toast and onLoginComplete run before the
                    // dialog is dismissed.
                    mMVPView.showToast(registerAndLoginResponseRestApiResponse.ErrorMessage);
                    mMVPView.onLoginComplete(registerAndLoginResponseRestApiResponse);
                    mMVPView.dismissDialog();
                }
            }
        });
    }

    @Override
    public void socialLogin(ThirdPartyLoginParam thirdPartyLoginParam) {
        // A null or empty push token is sent as an empty string, so the request never carries null
        // in that field.
        if(TextUtils.isEmpty(thirdPartyLoginParam.PushToken)){
            thirdPartyLoginParam.PushToken = "";
        }
        mMVPView.showLoadingDialog();
        // The two-Action subscribe handles only values and errors. Completion is ignored, as with
        // the empty onCompleted of the other requests.
        RestApi.newInstance().thirdPartyLogin(thirdPartyLoginParam).subscribe(new Action1<RestApiResponse<Patient>>() {
            @Override
            public void call(RestApiResponse<Patient> patientRestApiResponse) {
                if(mMVPView != null){
                    mMVPView.showToast(patientRestApiResponse.ErrorMessage);
                    mMVPView.onthirdLoginComplete(patientRestApiResponse);
                    mMVPView.dismissDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Unlike the other error paths, third-party failures are also printed and logged
                // before they reach the view.
                throwable.printStackTrace();
                Logger.e("DEBUG", "LoginPresenter -> " + throwable.getMessage());
                if (mMVPView != null) {
                    mMVPView.onLoginFailed(throwable);
                    mMVPView.dismissDialog();
                }
            }
        });
    }

    @Override
    public void getWeixinAccessInfo(String code) {
        mMVPView.showLoadingDialog();
        // No toast is shown here, so the view alone decides what to do with the access info.
        RestApi.newInstance().getWeixinccessInfo(code).subscribe(new Action1<RestApiResponse<WeixinAccessInfo>>() {
            @Override
            public void call(RestApiResponse<WeixinAccessInfo> patientRestApiResponse) {
                if (mMVPView != null) {
                    mMVPView.onWeixinAccessInfoReceived(patientRestApiResponse);
                    mMVPView.dismissDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mMVPView != null) {
                    mMVPView.onLoginFailed(throwable);
                    mMVPView.dismissDialog();
                }
            }
        });
    }
}
