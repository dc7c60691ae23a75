/*
 * Runs the login screen: phone number plus a 4-character verification code, or social sign-in
 * through Xiaomi, WeChat, QQ or Weibo. Text changes re-read both inputs to enable the login
 * button. Clicks validate the phone and pass the work to the LoginContract.Presenter set through
 * setPresenter, which answers through the on...Received and on...Complete callbacks. QQ, Weibo and
 * WeChat finish in doSocialLogin, and Xiaomi calls socialLogin directly. WeChat's code arrives as
 * a WeiXinLoginEvent over EventBus, and Weibo needs the host activity to forward results to
 * onWeiboActivityResult. A successful login saves the session and patient, may sync locally cached
 * status to the server, then notifies the host or finishes it.
 */
package com.welrenix.dududoctor.ui.login.mvp;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalPublicConfig;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.entity.WeixinAccessInfo;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.webpage.WebpageActivity;
import com.welrenix.dududoctor.utils.DeviceUtils;
import com.welrenix.dududoctor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginFragment extends BaseFragment implements LoginContract.View {
    /**
     * Resend countdown length in seconds; startCountTimer turns it into 60 * 1000 = 60000 ms with
     * a 1000 ms tick.
     */
    public static final int COUNTTIME = 60;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    // replace with the Xiaomi app id
    private static final long XIAOMI_APP_ID = 0L;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "http://weibo-redirect.example/";
    /**
     * Comma-separated permission list passed to the Weibo AuthInfo.
     */
    private static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * The annotated fields are assigned by the generated binder during ButterKnife.bind and set to
     * null by unbind.
     */
    @BindView(R.id.et_phone) EditText mEtPhone;
    @BindView(R.id.et_vcode) EditText mEtVcode;
    @BindView(R.id.btn_vcode) TextView mBtnVcode;
    @BindView(R.id.tv_voic_code) TextView mTvVoicCode;
    @BindView(R.id.vg_section_vc_code) LinearLayout mVgSectionVcCode;
    @BindView(R.id.tv_agreement) TextView mTvAgreement;
    @BindView(R.id.btn_login) Button mBtnLogin;
    /**
     * Shown only on MIUI devices; see onCreateView.
     */
    @BindView(R.id.btn_xiaomi) TextView mBtnXiaomi;

    private IWXAPI mWXAPI;
    private LoginContract.Presenter mLoginPresenter;
    private Unbinder mUnbinder;
    boolean mIsGetUserInfo;

    /**
     * The running resend countdown, or null when none is active.
     */
    private CountDownTimer mTimer;

    /**
     * Trimmed copies of the two inputs, refreshed on every text change; onViewClicked reads these
     * instead of the views, so they stay null until the first edit.
     */
    private String mPhone;
    private String mCode;

    /**
     * Set in onAttach only when the host activity implements the interface; when null, success
     * finishes the activity with RESULT_OK instead.
     */
    private OnLoginSuccessListener mOnLoginSuccessListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before the next line, which uses mBtnXiaomi; the returned Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this, view);
        mBtnXiaomi.setVisibility(DeviceUtils.isMIUI()?View.VISIBLE:View.GONE);
        // Created and registered here so onDestroy always has an object to detach; doWeixinLogin
        // replaces it with a new instance.
        mWXAPI = WXAPIFactory.createWXAPI(getContext(), WECHAT_APP_ID, true);
        mWXAPI.registerApp(WECHAT_APP_ID);
        // Registration lets onEventMainThread receive a WeiXinLoginEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginPresenter = null;
        // unbind throws if called twice, so this depends on onDestroy running once per bind.
        mUnbinder.unbind();
        mWXAPI.detach();
        // Cancelling stops further ticks; setResendBtnText also checks for the nulled button.
        stopCountTimer();
        EventBus.getDefault().unregister(this);
    }

    @OnTextChanged({R.id.et_phone, R.id.et_vcode})
    public void onEditTextTextChanged(CharSequence text) {
        // Both fields are re-read whichever one changed, because the button state depends on both.
        mPhone = mEtPhone.getText().toString().trim();
        mCode = mEtVcode.getText().toString().trim();
        boolean enabled;
        // Login is enabled only when isMobileNo accepts the phone and the trimmed code has exactly
        // 4 characters; for example, a valid number with "123" stays disabled and with "1234"
        // becomes enabled.
        if(StringUtils.isMobileNo(mPhone) && mCode.length() == 4) {
            enabled = true;
        } else {
            enabled = false;
        }
        mBtnLogin.setEnabled(enabled);
    }

    @OnClick({R.id.img_close, R.id.tv_agreement})
    public void onViewNoValidClicked(View view) {
        // These two actions need no phone: close finishes the host activity, and agreement opens
        // the agreement page in WebpageActivity.
        switch(view.getId()) {
            case R.id.img_close:
                getActivity().finish();
                break;
            case R.id.tv_agreement:
                startActivity(WebpageActivity.generateIntent(getActivity(), NetConfig.BusinessUrl.AGREEMENT_ITEM));
                break;
        }
    }

    @OnClick({R.id.btn_vcode, R.id.btn_login, R.id.tv_voic_code})
    public void onViewClicked(View view) {
        // Every branch needs a valid phone, so validation runs first and shows its own toast; the
        // handler also returns early when isFastDoubleClick reports true.
        if(!isPhoneValid(mPhone) || isFastDoubleClick()) {
            return;
        }
        switch(view.getId()) {
            case R.id.btn_vcode:
                mLoginPresenter.requestSMSCode(mPhone);
                break;

            case R.id.tv_voic_code:
                mLoginPresenter.requestVoiceCode(mPhone);
                break;
            case R.id.btn_login:
                // Even though the button is normally enabled only with a 4-character code, an
                // empty code shows the code hint instead of calling login.
                if(TextUtils.isEmpty(mCode)) {
                    showToast(R.string.hint_vcode);
                } else {
                    mLoginPresenter.login(mPhone, mCode);
                }
                break;
        }
    }

    @OnClick({R.id.btn_weixin, R.id.btn_xiaomi, R.id.btn_weibo, R.id.btn_qq})
    public void onSocialButtonClicked(View view) {
        // An analytics event is sent for every social click, then a second one carries the chosen
        // network in an SNSName parameter.
        UmengEventHandler.submitEvent(getContext(), "LoginPageSNSClick");
        String SNSName = "";
        switch(view.getId()) {
            case R.id.btn_weixin:
                SNSName = "weixin";
                doWeixinLogin();
                break;
            case R.id.btn_weibo:
                SNSName = "weibo";
                doWeiboSSOLogin();
                break;
            case R.id.btn_qq:
                SNSName = "qq";
                doQQLogin();
                break;
            case R.id.btn_xiaomi:
                mIsGetUserInfo = false;
                SNSName = "xiaomi";
                doMiLogin();
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("SNSName", SNSName);
        UmengEventHandler.submitEvent(getContext(), "QQSymptomDepartmentChoice", params);
    }

    private void doMiLogin() {
        // startGetAccessToken opens the Xiaomi authorization and returns a future; its result is
        // read inside the chain below, off the main thread.
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(XIAOMI_APP_ID)
                .setRedirectUrl("http://www.clinic-site.example/")
                .setScope(getScopeFromUi())
                .setKeepCookies(false)
                .setNoMiui(false)
                .setSkipConfirm(false)
                .startGetAccessToken(getActivity());
        // The map step runs on Schedulers.io. It takes the token result, calls /user/openidV2 with
        // the token and MAC key, and builds a DuDu_XiaoMi param. Any of the four caught exceptions
        // yields null instead.
        Observable.just(future)
                .map(new Func1<XiaomiOAuthFuture<XiaomiOAuthResults>, ThirdPartyLoginParam>() {
                    @Override
                    public ThirdPartyLoginParam call(XiaomiOAuthFuture<XiaomiOAuthResults> future) {
                        XiaomiOAuthResults results;
                        try {
                            results = future.getResult();
                            String token = results.getAccessToken();
                            XiaomiOAuthFuture<String> futureCode = new XiaomiOAuthorize()
                                    .callOpenApi(getContext(), XIAOMI_APP_ID,
                                            "/user/openidV2", results.getAccessToken(),
                                            results.getMacKey(), results.getMacAlgorithm());
                            String code = getMiOpenId(futureCode, token);
                            ThirdPartyLoginParam param = new ThirdPartyLoginParam();
                            param.AccessToken = token;
                            param.ThirdPartyId = code;
                            param.ThirdPartyType = "DuDu_XiaoMi";
                            return param;
                        } catch (OperationCanceledException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (XMAuthericationException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ThirdPartyLoginParam>() {
                    @Override
                    public void call(ThirdPartyLoginParam thirdPartyLoginParam) {
                        // Skips when the flow produced no param, or when onDestroy cleared the
                        // presenter while the request was running.
                        if( null != mLoginPresenter && null != thirdPartyLoginParam) {
                            mLoginPresenter.socialLogin(thirdPartyLoginParam);
                        }
                    }
                });
    }

    /**
     * 通过authorize接口来获取access_token
     * @param future
     * @param <V>
     */
    private <V> void getMiAccessToken(final XiaomiOAuthFuture<V> future) {
        // Reads the authorization result on a background thread; onPostExecute logs success only
        // when a result string was produced.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                try {
                    XiaomiOAuthResults results = (XiaomiOAuthResults) future.getResult();
                    result = results.toString();
                    getMiOpenId(results, results.getAccessToken());
                } catch (OperationCanceledException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XMAuthericationException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    Logger.e("DEBUG", "login success");
                } else {
                    Logger.e("DEBUG", "login fail");
                }
            }
        }.execute();
    }

    /**
     * Issues the /user/openidV2 request with the token and MAC credentials taken from results.
     */
    private void getMiOpenId(XiaomiOAuthResults results, String accessToken) {
        new XiaomiOAuthorize()
                .callOpenApi(getContext(), XIAOMI_APP_ID,
                        "/user/openidV2", results.getAccessToken(),
                        results.getMacKey(), results.getMacAlgorithm());
    }

    /**
     * Waits on the open-API future, parses its text as JSON and returns data.openId; a reply
     * without that object or key throws JSONException, which doMiLogin catches.
     */
    private <V> String getMiOpenId(XiaomiOAuthFuture<V> future, String accessToken) throws OperationCanceledException, IOException, XMAuthericationException, JSONException {
        V result = future.getResult();
        JSONObject jsonObject = new JSONObject(result.toString());
        JSONObject data = jsonObject.getJSONObject("data");
        String code = data.getString("openId");
        return code;
    }

    /**
     * Copies the first index entries of an array sized from scopeMap; as written both are zero, so
     * a zero-length array is returned.
     */
    private int[] getScopeFromUi() {
        HashMap<Integer, Integer> scopeMap = new HashMap<>();
        int[] scopes = new int[scopeMap.size()];
        int index = 0;

        return Arrays.copyOf(scopes, index);
    }

    /**
     * Shared QQ callback: completion casts the result to JSONObject for doComplete, error shows
     * its message and closes the loading dialog, and cancel only closes it.
     */
    private class BaseUiListener implements IUiListener {

        
        @Override
        public void onComplete(Object o) {
            JSONObject values = (JSONObject) o;
            doComplete(values);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError uiError) {
            Logger.e("DEBUG", "LoginFragment -> IUiListener >> " + (uiError == null ? "null" : uiError.errorMessage + " <> \n" + uiError.errorMessage));
            showToast(uiError.errorMessage);
            dismissDialog();
        }

        @Override
        public void onCancel() {
            dismissDialog();
        }


    }

    private void doQQLogin() {
        // The loading dialog shown here is closed by the listener's error or cancel path, or by
        // onStart when the fragment comes back.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, getContext().getApplicationContext());
        showLoadingDialog();
        tencent.login(this, "all", new BaseUiListener());
    }
    
    /**
     * Public entry for finishing a QQ login once an openId and token are known.
     */
    public void doQQLogin(String openId, String token) {
        Logger.e("DEBUG", "start qqlogin to dudu_server");
        doSocialLogin("DuDu_QQ", openId, token);
    }

    private void doWeiboSSOLogin() {
        AuthInfo mAuthInfo = new AuthInfo(getContext(), WEIBO_APP_ID, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        // Kept in a field so onWeiboActivityResult can hand the activity result back to it.
        mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    SsoHandler mSsoHandler;

    /**
     * Before any Weibo login starts, the handler is null and this does nothing.
     */
    public void onWeiboActivityResult(int requestCode, int resultCode, Intent data){
        if( null != mSsoHandler ) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            dismissDialog();
        }

        @Override
        public void onComplete( Bundle bundle ) {
            // Only a valid session goes on to server login, with the Weibo uid as ThirdPartyId;
            // otherwise the dialog is closed.
            Oauth2AccessToken accesstoken = Oauth2AccessToken.parseAccessToken( bundle );
            if( accesstoken.isSessionValid() ) {
                String openId = accesstoken.getUid();
                String token = accesstoken.getToken();
                doSocialLogin("DuDu_WeiBo", openId, token);
            } else {
                dismissDialog();
            }
        }

        @Override
        public void onWeiboException( WeiboException arg0 ) {
        }

    }

    private void doWeixinLogin() {
        // The previous API object is detached and a new one created before checking that the app
        // is installed.
        mWXAPI.detach();
        mWXAPI = WXAPIFactory.createWXAPI(getContext(), WECHAT_APP_ID, false);
        if(!mWXAPI.isWXAppInstalled()) {//判断是否安装微信
            showToast(R.string.error_install_not_weixin);
        } else {
            mWXAPI.registerApp(WECHAT_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The resulting authorization code comes back as a WeiXinLoginEvent, handled by
            // onEventMainThread.
            req.state = "wechat_test";
            showLoadingDialog();
            mWXAPI.sendReq(req);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning from an external login screen passes through onStart, so any leftover loading
        // dialog is closed here.
        dismissDialog();
    }

    /**
     * EventBus calls this on the main thread; the presenter exchanges the code for access info,
     * which comes back through onWeixinAccessInfoReceived.
     */
    public void onEventMainThread(WeiXinLoginEvent weiXinLoginEvent) {
        dismissDialog();
        mLoginPresenter.getWeixinAccessInfo(weiXinLoginEvent.code);
    }

    /**
     * Shared ending for QQ, Weibo and WeChat; the type string tags which network the id and token
     * belong to.
     */
    private void doSocialLogin(@ThirdPartyLoginParam.ThirdPartyType String thirdPartyType, String id, String accessToken) {
        ThirdPartyLoginParam thirdPartyLoginParam = new ThirdPartyLoginParam();
        thirdPartyLoginParam.ThirdPartyType = thirdPartyType;
        thirdPartyLoginParam.AccessToken = accessToken;
        thirdPartyLoginParam.ThirdPartyId = id;
        mLoginPresenter.socialLogin(thirdPartyLoginParam);
    }

    @Override
    public void onthirdLoginComplete(RestApiResponse<Patient> response) {
        // Only Result is used; ErrorMessage is just logged.
        Logger.e("DEBUG", "onthirdLoginComplete -> " + response.ErrorMessage);
        handleLoginSuccess(response.Result);
    }

    @Override
    public void onWeixinAccessInfoReceived(RestApiResponse<WeixinAccessInfo> response) {
        // WeChat's openid becomes the ThirdPartyId and its access_token the AccessToken.
        doSocialLogin("DuDu_WeiXin",
                response.Result.openid, response.Result.access_token);
    }

    /**
     * Null or empty input shows phone_null, and a number isMobileNo rejects shows phone_error;
     * either returns false.
     */
    private boolean isPhoneValid(String phone) {
        if(TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return false;
        } else if(!StringUtils.isMobileNo(phone)) {
            showToast(R.string.phone_error);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onReceiveSMSCode(RestApiResponse response) {
        // The server message is shown whether or not the request succeeded; only success starts
        // the resend countdown.
        showToast(response.ErrorMessage);
        if(response.isSuccess()) {
            startCountTimer();
        }
    }

    @Override
    public void onReceiveVoiceCode(RestApiResponse response) {
    }

    @Override
    public void onLoginComplete(RestApiResponse<Patient> response) {
        Patient patient = response.Result;
        handleLoginSuccess(patient);
    }

    /**
     * Used by both phone and social login: saves a Session built from the patient's token and user
     * id, registers push, then either syncs cached status or completes at once.
     */
    private void handleLoginSuccess(Patient patient) {
        //保存session
        Session session = new Session(null, patient.Token, patient.UserId);
        DuduDoctorApplication.getInstance().saveSession(session);

        //register push service
        DuduDoctorApplication.getInstance().registerPush();
        //保存用户
        boolean hasCache = LocalPublicConfig.getInstance().getExpandStatus() != 0;
        //用户在登录前是否填过状态
        if(hasCache) {
            // A non-zero getExpandStatus means a status was stored before login; that status and
            // its due date replace the patient's values before it is saved.
            patient.ExpandStatus = LocalPublicConfig.getInstance().getExpandStatus();
            patient.ExpandStatusDate = LocalPublicConfig.getInstance().getDueDate();
        }
        DuduDoctorApplication.getInstance().savePatient(patient);
        // With cached status, completion waits for syncUserInfo's success callback; on a sync
        // error the screen stays open.
        if(hasCache) {
            syncUserInfo(patient);
        } else {
            if(mOnLoginSuccessListener != null) {
                mOnLoginSuccessListener.onLoginSuccess();
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void syncUserInfo(Patient cachedPatient) {
        UpdateUserInfoParam updateUserInfoParam = new UpdateUserInfoParam();
        // The user id comes from getSession, read after handleLoginSuccess has saved the new
        // session.
        updateUserInfoParam.UserId = getSession().userId;
        updateUserInfoParam.ExpandStatus = cachedPatient.ExpandStatus;
        updateUserInfoParam.ExpandStatusDate = cachedPatient.ExpandStatusDate;
        Logger.e("DEBUG", "syncUserInfo() UserStatus: " + updateUserInfoParam.ExpandStatus);
        Subscription subscription = getRestApi().updateUserInfo(updateUserInfoParam)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Patient>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<Patient> Patient) {
                        Logger.e("DEBUG", "sync success");
                        if(mOnLoginSuccessListener != null) {
                            mOnLoginSuccessListener.onLoginSuccess();
                        } else {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Logger.e("DEBUG", "sync error");
                        throwable.printStackTrace();
                    }

                });
        // Adding the subscription to the composite ties the request to the fragment's subscription
        // set.
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mLoginPresenter = presenter;
    }

    //region Count time

    private void startCountTimer() {
        // Each tick shows whole seconds left, truncated: 59400 ms shows 59. onFinish then resets
        // the button.
        mTimer = new CountDownTimer(COUNTTIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                setResendBtnText(time);
            }

            @Override
            public void onFinish() {
                setResendBtnText(0);
            }
        };
        mTimer.start();
    }
    private void stopCountTimer() {
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    private void setResendBtnText(int remineSecond) {
        // The button field is null after unbind, so late ticks do nothing.
        if(mBtnVcode != null) {
            // Zero restores the original label and enables the button; any other value disables it
            // and shows the remaining seconds.
            if(remineSecond == 0) {
                mBtnVcode.setText(R.string.btn_smscode);
                mBtnVcode.setClickable(true);
                mBtnVcode.setEnabled(true);
            } else {
                mBtnVcode.setEnabled(false);
                mBtnVcode.setClickable(false);
                mBtnVcode.setText(getString(R.string.btn_timer, String.valueOf(remineSecond)));
            }
        }
    }
    //endregion

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that don't implement the listener fall back to finishing with RESULT_OK on
        // success.
        if(activity instanceof  OnLoginSuccessListener){
            mOnLoginSuccessListener = (OnLoginSuccessListener) activity;
        }
    }

    /**
     * Posted over EventBus to carry the WeChat authorization code.
     */
    public static class WeiXinLoginEvent {
        String code;

        public WeiXinLoginEvent(String code) {
            this.code = code;
        }
    }

    public static class OnLoginSuccessEvent {}
    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }

}
