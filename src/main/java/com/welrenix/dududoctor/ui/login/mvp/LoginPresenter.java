/*
 * Runs each login-screen request through RestApi and reports the outcome to the bound view. Every
 * request method shows a loading dialog and subscribes to the RestApi observable. On a response or
 * an error it dismisses the dialog and calls the matching view callback or showError. The
 * constructor and recycle link and unlink the presenter on the view. Every callback checks for a
 * null view, so responses that arrive after recycle are ignored.
 */
package com.welrenix.dududoctor.ui.login.mvp;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.entity.WeixinAccessInfo;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import rx.Subscriber;
import rx.functions.Action1;

public class LoginPresenter implements LoginContract.Presenter {
    /**
     * Becomes null after recycle. The request methods use it without a check when they start, so
     * they may only be called while a view is bound.
     */
    LoginContract.View mMVPView;

    public LoginPresenter(LoginContract.View mvpView) {
        mMVPView = mvpView;
        // Registering itself on the view lets the fragment call into this presenter without the
        // activity passing it along.
        mMVPView.setPresenter(this);
    }
    public void recycle(){
        mMVPView.setPresenter(null);
        mMVPView = null;
    }

    @Override
    public void requestSMSCode(String phone) {
        mMVPView.showLoadingDialog();
        RestApi.getInstance().getSMSCode(phone).subscribe(new Subscriber<RestApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mMVPView!=null) {
                    mMVPView.showError(e);
                    mMVPView.dismissDialog();
                }
            }

            @Override
            public void onNext(RestApiResponse s) {
                if (mMVPView!=null) {
                    mMVPView.dismissDialog();
                    // The server's ErrorMessage is shown as a toast on every response, including
                    // successful ones, before the view handles the result.
                    mMVPView.showToast(s.ErrorMessage);
                    mMVPView.onReceiveSMSCode(s);
                }
            }
        });
    }

    @Override
    public void requestVoiceCode(String phone) {
        mMVPView.showLoadingDialog();
        RestApi.getInstance().getVoiceCode(phone).subscribe(new Subscriber<RestApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    mMVPView.showError(e);
                }
            }

            @Override
            public void onNext(RestApiResponse s) {
                if (mMVPView != null) {
                    mMVPView.dismissDialog();
                    // Unlike the SMS request, no toast is shown; the view gets the response as it
                    // is.
                    mMVPView.onReceiveVoiceCode(s);
                }

            }
        });
    }

    @Override
    public void login(String phoneNum, String code) {
        mMVPView.showLoadingDialog();
        RestApi.getInstance()
                .registerAndLogin(phoneNum, code)
                .subscribe(new Subscriber<RestApiResponse<Patient>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMVPView!=null) {
                            mMVPView.showError(e);
                            mMVPView.dismissDialog();
                        }
                    }

                    @Override
                    public void onNext(RestApiResponse<Patient> registerAndLoginResponseRestApiResponse) {
                        if (mMVPView!=null) {
                            mMVPView.showToast(registerAndLoginResponseRestApiResponse.ErrorMessage);
                            // The view handles the login result before the dialog closes, so that
                            // handling runs while the loading dialog is still visible.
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
        if (TextUtils.isEmpty(thirdPartyLoginParam.PushToken)) thirdPartyLoginParam.PushToken = "";
        mMVPView.showLoadingDialog();
        // The two-action subscribe has no completion handler; each response and each error is
        // handled on its own.
        RestApi.getInstance().thirdPartyLogin(thirdPartyLoginParam)
                .subscribe(new Action1<RestApiResponse<Patient>>() {
                    @Override
                    public void call(RestApiResponse<Patient> patientRestApiResponse) {
                        if (mMVPView!=null) {
                            mMVPView.showToast(patientRestApiResponse.ErrorMessage);
                            mMVPView.onthirdLoginComplete(patientRestApiResponse);
                            mMVPView.dismissDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Besides being shown on the view, the error is printed and logged here,
                        // which the other requests do not do.
                        throwable.printStackTrace();
                        Logger.e("DEBUG", "LoginPresenter -> " + throwable.getMessage());
                        if (mMVPView!=null) {
                            mMVPView.showError(throwable);
                            mMVPView.dismissDialog();
                        }
                    }
                });
    }

    @Override
    public void getWeixinAccessInfo(String code) {
        mMVPView.showLoadingDialog();
        // Exchanges the given code for WeChat access info. No toast is shown; only the view
        // callback receives the response.
        RestApi.getInstance().getWeixinccessInfo(code)
                .subscribe(new Action1<RestApiResponse<WeixinAccessInfo>>() {
                    @Override
                    public void call(RestApiResponse<WeixinAccessInfo> patientRestApiResponse) {
                        if (mMVPView!=null) {
                            mMVPView.onWeixinAccessInfoReceived(patientRestApiResponse);
                            mMVPView.dismissDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mMVPView!=null) {
                            mMVPView.showError(throwable);
                            mMVPView.dismissDialog();
                        }
                    }
                });
    }

}
