/*
 * Runs a login screen that signs a user in with a phone number and SMS code, or through the
 * WeChat, QQ, Weibo and Xiaomi OAuth SDKs. Each request goes to a LoginContract.Presenter, and
 * results come back through the View callbacks. Clicks validate input and check connectivity. They
 * then either call the presenter or open LoginFailedActivity tagged with actionType, and a later
 * LoginRetryEvent uses that tag to replay the same click. The social flows build a
 * ThirdPartyLoginParam for socialLogin. A successful login stores the patient, then either
 * notifies the host activity or finishes it with RESULT_OK. A global layout listener scrolls the
 * root view so the login button stays above the soft keyboard.
 */
package com.welrenix.dududoctor.user.ui.login;

import android.accounts.OperationCanceledException;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.Constants;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.event.WeiXinLoginEvent;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.user.R;
import com.welrenix.dududoctor.user.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.user.entity.WeixinAccessInfo;
import com.welrenix.dududoctor.user.network.RestApi;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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
     * Length in seconds of the resend countdown; startCountTimer turns it into 60 * 1000 = 60000
     * ms with one-second ticks.
     */
    public static final int COUNTTIME = 60;

    /**
     * Tags the last attempted action. It is stored in actionType, passed to LoginFailedActivity,
     * and switched on by the retry handler to re-click the matching button.
     */
    public interface LoginActionType {
        int BTN = 0;
        int CODE = 1;
        int WEIXIN = 2;
        int QQ = 3;
        int WEIBO = 4;
        int XIAOMI = 5;
    }

    /**
     * The host activity implements this to handle success itself; onAttach picks it up, and when
     * it is absent handleLoginSuccess finishes the activity instead.
     */
    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }

    TextView mBtnVcode;
    LinearLayout mVgSectionVcCode;
    EditText mEtPhone;
    EditText mEtVcode;
    TextView mTvAgreement;
    View mAnimBottomView;
    LottieAnimationView mAnimLogoView;
    View mBtnWeiXin;
    View mBtnQQ;
    View mBtnWeiBo;
    View mBtnXiaomi;
    View mBtnLogin;
    View mRootView;
    /**
     * Set through setPresenter and nulled in onDestroy, so callbacks that can arrive after
     * destruction, such as the Xiaomi one, check it for null.
     */
    private LoginContract.Presenter mLoginPresenter;
    /**
     * Null whenever no countdown is running; stopCountTimer cancels it and clears the reference.
     */
    private CountDownTimer mTimer;
    /**
     * mPhone and mCode are trimmed copies of the two fields, refreshed on every edit; they stay
     * null until the first edit, which TextUtils.isEmpty in isPhoneValid and loginClick also
     * treats as empty.
     */
    private String mPhone;
    private String mCode;
    /**
     * Created in setup, replaced by a fresh instance in doWeixinLogin, and detached in onDestroy.
     */
    private IWXAPI mWXAPI;
    private OnLoginSuccessListener mOnLoginSuccessListener;

    /**
     * The last action started; onLoginFailed and the retry handler read it to decide what failed
     * and what to redo.
     */
    int actionType;
    boolean mIsGetUserInfo;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        setup(rootView);
        // The registration lets the onEventMainThread handlers receive WeiXinLoginEvent and
        // LoginRetryEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        animUI();
        return rootView;
    }

    /**
     * Binds the views and wires the listeners; both text fields share one watcher, so editing
     * either refreshes mPhone, mCode and the login button state.
     */
    private void setup(View rootView) {
        mEtPhone = $(rootView, R.id.et_phone);
        mEtVcode = $(rootView, R.id.et_vcode);
        mBtnVcode = $(rootView, R.id.btn_vcode);
        mVgSectionVcCode = $(rootView, R.id.vg_section_vc_code);
        mTvAgreement = $(rootView, R.id.tv_agreement);
        mBtnLogin = $(rootView, R.id.btn_login);
        mBtnXiaomi = $(rootView, R.id.btn_xiaomi);
        mAnimLogoView = $(rootView, R.id.view_animlogo);
        mEtPhone.addTextChangedListener(textWatcher);
        mEtVcode.addTextChangedListener(textWatcher);
        mTvAgreement.setOnClickListener(onAgreementClickListener);
        mBtnVcode.setOnClickListener(onActionClickListener);
        mVgSectionVcCode.setOnClickListener(onActionClickListener);
        mBtnLogin.setOnClickListener(onActionClickListener);
        mAnimBottomView = $(rootView, R.id.view_anim_bottom);
        mBtnWeiXin = $(rootView, R.id.btn_weixin);
        mBtnQQ = $(rootView, R.id.btn_qq);
        mBtnWeiBo = $(rootView, R.id.btn_weibo);
        mBtnXiaomi = $(rootView, R.id.btn_xiaomi);
        mBtnWeiXin.setOnClickListener(onSocialClickListener);
        mBtnQQ.setOnClickListener(onSocialClickListener);
        mBtnWeiBo.setOnClickListener(onSocialClickListener);
        mBtnXiaomi.setOnClickListener(onSocialClickListener);
        // The Xiaomi button is shown only when DeviceUtils reports a MIUI device.
        mBtnXiaomi.setVisibility(DeviceUtils.isMIUI() ? View.VISIBLE : View.GONE);

        // The WeChat API is created with its check flag on and registered under the app id before
        // any auth request can be sent.
        mWXAPI = WXAPIFactory.createWXAPI(getContext(), Constants.WechatAppId, true);
        mWXAPI.registerApp(Constants.WechatAppId);

        // Kept so onResume and onPause can post and remove the keyboard layout listener on the
        // same view.
        mRootView = rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches the keyboard listener DURATION (200 ms) after resume; onPause removes both the
        // pending runnable and the listener, so a pause inside that window leaves nothing
        // attached.
        mRootView.postDelayed(mAddLayoutListenerRunnable, DURATION);
    }

    /**
     * Held in a field so onPause can remove exactly this posted instance.
     */
    private final Runnable mAddLayoutListenerRunnable = new Runnable() {
        @Override
        public void run() {
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserver);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        mRootView.removeCallbacks(mAddLayoutListenerRunnable);
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserver);
    }

    /**
     * Waits for the first layout pass so mAnimBottomView has a measured height, then removes
     * itself so the intro runs once. After the Lottie logo ends, the bottom view slides from
     * translationY equal to its height up to 0 over 900 ms; a 300 px view starts 300 px below its
     * resting place.
     */
    private void animUI() {
        mAnimBottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAnimBottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mAnimLogoView.setAnimation("logo.json");
                mAnimLogoView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimBottomView.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(mAnimBottomView, "translationY", mAnimBottomView.getHeight(), 0).setDuration(900).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimLogoView.playAnimation();
            }
        });
    }
    /**
     * Animates the root scrollY from its current value back to 0, over DURATION or instantly when
     * isAnim is false, then clears isShow so the keyboard listener may scroll up again. The null
     * check covers updates that fire after the view is gone.
     */
    private void hideInput(boolean isAnim) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getView().getScrollY(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getView() != null) {
                    int val = (int) animation.getAnimatedValue();
                    getView().scrollTo(0, val);
                }
            }
        });
        valueAnimator.setDuration(isAnim ? DURATION : 0);
        valueAnimator.start();
        isShow = false;
    }

    /**
     * True while the root is scrolled up for the keyboard; it stops every later layout pass from
     * restarting the scroll animation.
     */
    boolean isShow;
    final int DURATION = 200;
    ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getView().getWindowVisibleDisplayFrame(rect);
            // The part of the fragment below the visible window frame; more than 100 px is taken
            // to mean the keyboard is showing.
            int mainInvisibleHeight = getView().getHeight() - rect.bottom;
            WindowManager windowManager = getActivity().getWindowManager();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int screenHeight = defaultDisplay.getHeight();
            int heightDifference = screenHeight - rect.bottom;
            if (mainInvisibleHeight > 100) {
                // Keyboard height minus the space below the button, plus a 5 dp margin. Example: a
                // 2000 px screen with visible bottom 1200 gives heightDifference 800. With view
                // height 1900, button bottom 400 and parent top 1200, the space below is 1900 -
                // 400 - 1200 = 300. The scroll is 800 - 300 + 5 dp.
                int scroll2Val = heightDifference - (getView().getHeight()-mBtnLogin.getBottom()-((View)mBtnLogin.getParent()).getTop()) + UIUtils.dip2Px(getContext(), 5);
                // Animates from 0 up to the target only when not already there and not already
                // shown.
                if (getView().getScrollY() != scroll2Val && !isShow) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, scroll2Val);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (int) animation.getAnimatedValue();
                            getView().scrollTo(0, val);
                        }
                    });
                    valueAnimator.setDuration(DURATION);
                    valueAnimator.start();
                    isShow = true;
                }
            } else {
                // The keyboard is gone but the view is still scrolled, so it is animated back to
                // 0.
                if (getView().getScrollY() > 0) {
                    hideInput(true);
                }
            }
        }
    };

    View.OnClickListener onAgreementClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_agreement) {
                // Opens the user agreement page in WebpageActivity.
                startActivity(WebpageActivity.generateIntent(getActivity(), NetConfig.BusinessUrl.AGREEMENT_ITEM));
            }
        }
    };

    View.OnClickListener onActionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The phone is validated, with a toast, before the double-click guard. Every click on
            // the code button, the code section or the login button needs a valid mPhone; the code
            // section asks for a voice code.
            if (!isPhoneValid(mPhone)) {
                return;
            }
            if (isFastDoubleClick()) {
                return;
            }
            handleClick(v);
        }
    };

    /**
     * actionType is set before the connectivity check so the failure page and a later retry know
     * which provider was chosen. When offline the method returns early and skips the analytics
     * event; otherwise the event carries the provider name, or an empty name for an unmatched id.
     */
    View.OnClickListener onSocialClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String SNSName = "";
            int id = v.getId();
            if (id == R.id.btn_weixin) {
                SNSName = "weixin";
                actionType = LoginActionType.WEIXIN;
                boolean connected = NetWorkUtils.isNetworkConnected(getContext(), false);
                if (!connected) {
                    LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
                    return;
                } else {
                    doWeixinLogin();
                }
            } else if (id == R.id.btn_qq) {
                SNSName = "qq";
                actionType = LoginActionType.QQ;
                boolean connected = NetWorkUtils.isNetworkConnected(getContext(), false);
                if (!connected) {
                    LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
                    return;
                } else {
                    doQQLogin();
                }
            } else if (id == R.id.btn_weibo) {
                SNSName = "weibo";
                actionType = LoginActionType.WEIBO;
                boolean connected = NetWorkUtils.isNetworkConnected(getContext(), false);
                if (!connected) {
                    LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
                    return;
                } else {
                    doWeiboSSOLogin();
                }
            } else if (id == R.id.btn_xiaomi) {
                mIsGetUserInfo = false;
                actionType = LoginActionType.XIAOMI;
                SNSName = "xiaomi";
                boolean connected = NetWorkUtils.isNetworkConnected(getContext(), false);
                if (!connected) {
                    LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
                    return;
                } else {
                    doMiLogin();
                }

            }

            HashMap<String, String> params = new HashMap<>();
            params.put("SNSName", SNSName);
            UmengEventHandler.submitEvent(getContext(), "LoginPageSNSClick", params);
        }
    };

    /**
     * Routes an already validated click. The voice-code section calls the presenter directly,
     * without the offline failure-page check used by the other two.
     */
    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_vcode) {
            vCodeClick();
        } else if (id == R.id.btn_login) {
            loginClick();
        } else if (id == R.id.vg_section_vc_code) {
            mLoginPresenter.requestVoiceCode(mPhone);
        }
    }

    /**
     * Requests an SMS code unless the device is offline, in which case the failure page for CODE
     * is opened instead.
     */
    private void vCodeClick() {
        actionType = LoginActionType.CODE;
        boolean showedFailedPage = showFailedPage(actionType);
        if (!showedFailedPage) {
            mLoginPresenter.requestSMSCode(mPhone);
        }
    }

    /**
     * Needs a non-empty code on top of the phone already checked by the click listener; otherwise
     * it toasts the code hint and changes nothing.
     */
    private void loginClick() {
        if (TextUtils.isEmpty(mCode)) {
            showToast(R.string.hint_vcode);
        } else {
            actionType = LoginActionType.BTN;
            boolean showedFailedPage = showFailedPage(actionType);
            if (!showedFailedPage) {
                mLoginPresenter.login(mPhone, mCode);
            }
        }
    }

    /**
     * Returns true only when offline and the failure page has been started. If the keyboard is up,
     * it hides it, scrolls back, and opens the page DURATION later, after the 200 ms scroll-back
     * has run. The final parameter shadows the field so the runnable captures this call's value.
     */
    private boolean showFailedPage(final int actionType) {
        boolean netConnected = NetWorkUtils.isNetworkConnected(getContext(), false);
        boolean showedFailedPage = false;
        if (!netConnected) {
            if (InputMethodUtils.isShow(getActivity())) {
                InputMethodUtils.hideKeyboardFrom(getContext(), getActivity().getCurrentFocus());
                hideInput(true);
                mEtPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
                    }
                }, DURATION);
                showedFailedPage = true;
            } else {
                LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
                showedFailedPage = true;
            }
        }
        return showedFailedPage;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter makes the late Xiaomi result skip socialLogin; the countdown
        // timer is also cancelled here.
        mLoginPresenter = null;
        mWXAPI.detach();
        stopCountTimer();
        EventBus.getDefault().unregister(this);
    }

    private void doMiLogin() {


        // startGetAccessToken returns a future. The blocking calls on it run inside map on
        // Schedulers.io, and the built param is delivered on the main thread.
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(0L)
                .setRedirectUrl("http://app.example/")
                .setScope(getScopeFromUi())
                .setKeepCookies(false)
                .setNoMiui(false)
                .setSkipConfirm(false)
                .startGetAccessToken(getActivity());

        Observable.just(future).map(new Func1<XiaomiOAuthFuture<XiaomiOAuthResults>, ThirdPartyLoginParam>() {

            @Override
            public ThirdPartyLoginParam call(XiaomiOAuthFuture<XiaomiOAuthResults> future) {
                // Any of the four caught exceptions makes this return null, and the subscriber
                // then sends nothing.
                try {
                    XiaomiOAuthResults results = future.getResult();
                    String token = results.getAccessToken();

                    // A second SDK call fetches the account's openid using the access token and
                    // MAC key; getMiOpenId blocks until it completes.
                    XiaomiOAuthFuture<String> futureCode = new XiaomiOAuthorize()
                            .callOpenApi(getContext(), 0L, "/user/openidV2",
                                    results.getAccessToken(), results.getMacKey(), results.getMacAlgorithm());
                    String code = getMiOpenId(futureCode, token);
                    ThirdPartyLoginParam param = new ThirdPartyLoginParam();
                    param.AccessToken = token;
                    param.ThirdPartyId = code;
                    // Type tag that tells the server which provider the token came from.
                    param.ThirdPartyType = "DuDu_XiaoMi";
                    return param;
                } catch (OperationCanceledException exp) {
                    exp.printStackTrace();
                } catch (IOException exp) {
                    exp.printStackTrace();
                } catch (XMAuthericationException exp) {
                    exp.printStackTrace();
                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ThirdPartyLoginParam>() {

            public void call(ThirdPartyLoginParam thirdPartyLoginParam) {

                if (mLoginPresenter != null && thirdPartyLoginParam != null) {
                    mLoginPresenter.socialLogin(thirdPartyLoginParam);
                }


            }
        });

    }

    /**
     * Blocks on the future, parses its toString() as JSON and returns data.openId; a missing key
     * throws JSONException, which doMiLogin catches and turns into a null param.
     */
    private <V> String getMiOpenId(XiaomiOAuthFuture<V> future, String token) throws OperationCanceledException, IOException, XMAuthericationException, JSONException {
        V result = future.getResult();
        JSONObject object = new JSONObject(result.toString());
        JSONObject dataObject = object.getJSONObject("data");
        return dataObject.getString("openId");

    }

    private int[] getScopeFromUi() {
        Map<Integer, Integer> scopeMap = new HashMap<Integer, Integer>();

        int[] scope = new int[scopeMap.size()];
        int i = 0;

        return Arrays.copyOf(scope, i);
    }

    /**
     * Shows the loading dialog before handing control to the QQ SDK with scope "all";
     * BaseUiListener dismisses it on error or cancel.
     */
    private void doQQLogin() {

        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext().getApplicationContext());
        showLoadingDialog();
        mTencent.login(this, "all", new BaseUiListener());

    }

    /**
     * Public entry that forwards a QQ openid and token as a QQ social login.
     */
    public void doQQLogin(String openId, String token) {
        Logger.e("DEBUG", "start qqlogin to dudu_server");
        doSocialLogin("DuDu_QQ", openId, token);
    }

    private void doWeiboSSOLogin() {
        AuthInfo mAuthInfo = new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY",
                "http://weibo-redirect.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // 创建微博实例
        mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 微博认证授权回调类。
     * SSO 授权时，需要在 {@link LoginFragment#onWeiboActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Only a valid session yields a uid and token for the social login; otherwise the
            // loading dialog is closed and nothing is sent.
            Oauth2AccessToken accesstoken = Oauth2AccessToken.parseAccessToken(values);
            if (accesstoken.isSessionValid()) {
                String uid = accesstoken.getUid();
                String token = accesstoken.getToken();
                doSocialLogin("DuDu_WeiBo", uid, token);
            } else {
                dismissDialog();
            }
        }

        @Override
        public void onCancel() {
            dismissDialog();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    SsoHandler mSsoHandler;

    /**
     * Does nothing until a Weibo login has created mSsoHandler.
     */
    public void onWeiboActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Detaches the instance from setup and creates a new one with the check flag off. If WeChat is
     * missing, it toasts and returns before any loading dialog is shown. The auth code later
     * reaches this fragment as a WeiXinLoginEvent.
     */
    private void doWeixinLogin() {
        mWXAPI.detach();
        mWXAPI = WXAPIFactory.createWXAPI(getContext(), Constants.WechatAppId, false);
        //是否安装微信
        if (!mWXAPI.isWXAppInstalled()) {
            showToast(R.string.error_install_not_weixin);
            return;
        }
        mWXAPI.registerApp(Constants.WechatAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_test";
        showLoadingDialog();
        mWXAPI.sendReq(req);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnLoginSuccessListener) {
            mOnLoginSuccessListener = (OnLoginSuccessListener) activity;
        }
    }

    /**
     * Errors show the SDK's message and close the loading dialog; cancel only closes it.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            showToast(e.errorMessage);
            dismissDialog();
        }

        @Override
        public void onCancel() {
            dismissDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the started state closes any loading dialog an SDK flow left open.
        dismissDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Trades the WeChat auth code for access info through the presenter; the answer comes back in
     * onWeixinAccessInfoReceived.
     */
    public void onEventMainThread(WeiXinLoginEvent event) {
        dismissDialog();
        mLoginPresenter.getWeixinAccessInfo(event.code);
    }

    /**
     * Replays the last action by clicking its button, so the replay passes through the same
     * validation, connectivity and double-click checks as a user tap.
     */
    public void onEventMainThread(LoginFailedActivity.LoginRetryEvent event) {
        switch (actionType) {
            case LoginActionType.BTN:
                mBtnLogin.performClick();
                break;
            case LoginActionType.CODE:
                mBtnVcode.performClick();
                break;
            case LoginActionType.WEIXIN:
                mBtnWeiXin.performClick();
                break;
            case LoginActionType.QQ:
                mBtnQQ.performClick();
                break;
            case LoginActionType.WEIBO:
                mBtnWeiBo.performClick();
                break;
        }
    }

    /**
     * Builds the social-login param and sets actionType from the type tag, so a failure reopens
     * the right retry target; an unmatched tag leaves actionType unchanged.
     */
    private void doSocialLogin(String type, String uid, String token) {
        ThirdPartyLoginParam thirdPartyLoginParam = new ThirdPartyLoginParam();
        thirdPartyLoginParam.ThirdPartyType = type;
        thirdPartyLoginParam.AccessToken = token;
        thirdPartyLoginParam.ThirdPartyId = uid;
        switch (type) {
            case "DuDu_WeiXin":
                actionType = LoginActionType.WEIXIN;
                break;
            case "DuDu_QQ":
                actionType = LoginActionType.QQ;
                break;
            case "DuDu_WeiBo":
                actionType = LoginActionType.WEIBO;
                break;
            case "DuDu_XiaoMi":
                actionType = LoginActionType.XIAOMI;
                break;
        }
        mLoginPresenter.socialLogin(thirdPartyLoginParam);
    }

    @Override
    public void onthirdLoginComplete(RestApiResponse<Patient> patientRestApiResponse) {
        Logger.e("DEBUG", "onthirdLoginComplete -> " + patientRestApiResponse.ErrorMessage);
        // A null Result is ignored inside handleLoginSuccess.
        handleLoginSuccess(patientRestApiResponse.Result);
    }

    @Override
    public void onWeixinAccessInfoReceived(RestApiResponse<WeixinAccessInfo> timeStampRestApiResponse) {
        // Uses the WeChat openid as the third-party id and its access_token as the token.
        doSocialLogin("DuDu_WeiXin", timeStampRestApiResponse.Result.openid, timeStampRestApiResponse.Result.access_token);
    }

    /**
     * 手机号验证
     *
     * @param phone
     * @return
     */
    private boolean isPhoneValid(String phone) {
        // Checks emptiness first and then the mobile-number format, toasting a different message
        // for each; returns true only when both pass.
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
        } else if (!StringUtils.isMobileNo(phone)) {
            showToast(R.string.phone_error);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onReceiveSMSCode(RestApiResponse postDoctorDutyConfigRestApiResponse) {
        // The server message is toasted whether or not the request succeeded; only a success
        // starts the resend countdown.
        showToast(postDoctorDutyConfigRestApiResponse.ErrorMessage);
        if (postDoctorDutyConfigRestApiResponse.isSuccess()) {
            startCountTimer();
        }
    }

    @Override
    public void onReceiveVoiceCode(RestApiResponse postDoctorDutyConfigRestApiResponse) {

    }

    @Override
    public void onLoginComplete(RestApiResponse<Patient> patientRestApiResponse) {
        Patient patient = patientRestApiResponse.Result;
        handleLoginSuccess(patient);
    }

    @Override
    public void onLoginFailed(Throwable error) {
        // Connectivity is checked again at failure time. Offline failures open the failure page
        // for the current actionType, and any other error goes to the shared ResultHandler.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(getContext());
        if (!networkConnected) {
            LoginFailedActivity.Companion.intent2Here(getContext(), actionType);
        } else {
            ResultHandler.handleError(getContext(), error);
        }
    }

    private void handleLoginSuccess(Patient patient) {
        // A refused login (e.g. a wrong captcha) comes back without a patient; its message was
        // already shown.
        if (patient == null) {
            return;
        }
        // The patient and its expand status are saved locally before the host activity is notified
        // or finished.
        LocalPrivateConfig.getInstance().savePatient(patient);
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(patient.ExpandStatus, patient.ExpandStatusDate);
        if (mOnLoginSuccessListener != null) {
            mOnLoginSuccessListener.onLoginSuccess();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void syncUserInfo(int StatusType, long Status) {
        UpdateUserInfoParam updateUserInfoParam = new UpdateUserInfoParam();
        updateUserInfoParam.UserId = getPatient().UserId;
        updateUserInfoParam.ExpandStatus = StatusType;
        updateUserInfoParam.ExpandStatusDate = Status;
        Logger.e("DEBUG", "syncUserInfo() UserStatus: " + updateUserInfoParam.ExpandStatus);
        Subscription subscription = RestApi.newInstance().updateUserInfo(updateUserInfoParam).subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Patient>>(getContext()) {
            @Override
            public void onResponseSuccess(RestApiResponse<Patient> patientRestApiResponse) {
                Logger.e("DEBUG", "sync success");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onResponseError(Throwable e) {
                Logger.e("DEBUG", "sync error");
                e.printStackTrace();
            }
        });
        getCompositeSubscription().add(subscription);
    }

    /**
     * Each tick shows whole seconds left, truncated: 45300 ms left shows 45. onFinish passes 0,
     * which restores and re-enables the button.
     */
    private void startCountTimer() {
        mTimer = new CountDownTimer(COUNTTIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isDetached()) {
                    int time = (int) (millisUntilFinished / 1000);
                    setResendBtnText(time);
                }
            }

            @Override
            public void onFinish() {
                setResendBtnText(0);
            }
        };
        mTimer.start();
    }

    private void stopCountTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 设置获取验证码按钮显示
     *
     * @param remineSecond 剩余时间 秒为单位
     */
    private void setResendBtnText(int remineSecond) {
        // Guards ticks that arrive after the button reference is gone.
        if (mBtnVcode == null) {
            return;
        }
        // Zero restores the default label and re-enables the button; any other value disables it
        // and shows the seconds left through btn_timer.
        if (remineSecond == 0) {
            mBtnVcode.setText(R.string.btn_smscode);
            mBtnVcode.setClickable(true);
            mBtnVcode.setEnabled(true);
        } else {
            mBtnVcode.setEnabled(false);
            mBtnVcode.setClickable(false);
            String buttonString = getString(R.string.btn_timer, String.valueOf(remineSecond));
            mBtnVcode.setText(buttonString);
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mLoginPresenter = presenter;
    }

    /**
     * 监听注册输入
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are re-read on a change to either one. Login is enabled only when the
            // phone passes isMobileNo and the trimmed code is exactly 4 characters long.
            mPhone = mEtPhone.getText().toString().trim();
            mCode = mEtVcode.getText().toString().trim();
            mBtnLogin.setEnabled(StringUtils.isMobileNo(mPhone) && mCode.length() == 4);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    };
}
