/*
 * Runs the phone-and-code login screen. A data-binding layout calls the ClickEvent handlers and
 * shows UiHolder state, while text watchers push each edit into UiHolder so the login button's
 * enabled flag follows the input. Asking for an SMS code starts a 60-second TimeCount that
 * disables the code button and reveals the voice-code option partway through. Voice codes are
 * throttled to one per minute by a stored timestamp. A successful login saves the session and
 * patient, starts push and finishes the host activity with RESULT_OK. The timer is created in
 * onActivityCreated, so it must exist before any SMS request runs.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageFragment;
import com.welrenix.dududoctor.databinding.LoginBinding;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.user.entity.RegisterAndLoginResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录-验证手机
 */
public class ValidatePhoneFragment extends BaseFragment{

    /**
     * Filled by the generated view binder when ButterKnife.bind runs in onCreateView, and nulled
     * again in onDestroyView.
     */
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_vcode)
    EditText mEtVcode;
    @Bind(R.id.tv_agreement)
    TextView mTvAgreement;

    /**
     * Null until onActivityCreated; the SMS request starts it, and a bad status, a network failure
     * or onDestroyView cancels it.
     */
    public  TimeCount mTimer; //倒计时器
    private final int TIME_INTERVAL = 1000; //定时的时间间隔
    /**
     * Length of the countdown in seconds; onTick also uses it to find the point 20 seconds in.
     */
    int TCC = 60; //倒计时固定为60秒

    /**
     * Taken from the binding rather than ButterKnife; setResendBtnText switches its label and
     * enabled state.
     */
    Button mBtnVcode;

    /**
     * Time of the last successful voice-code request in epoch milliseconds; it starts at 0, so the
     * first request is never throttled.
     */
    private long timeOfGetVoiceCode;

    /**
     * Code type values sent with the verification-code request.
     */
    interface CodeType {
        int VOICE = 0;
        int SMS = 1;
    }

    UiHolder uiHolder = new UiHolder();
    /**
     * Observable state for the layout: whether login is allowed, voice-code visibility, and the
     * current phone and code text, each change announced through notifyPropertyChanged.
     */
    public class UiHolder extends ParamData{
        /**
         * Set only by updateIsEnable, never directly from the click handlers.
         */
        @Bindable public boolean isEnable; //是否能登录
        @Bindable public int voiceCodeVisibility = View.GONE;
        @Bindable public String phone;
        @Bindable public String vcode;
        public UiHolder(){}
        public UiHolder(String phone, String vcode) {
            this.phone = phone;
            this.vcode = vcode;

        }
        /**
         * Login is enabled only when the phone passes the mobile-number check and the code has
         * exactly 4 characters; with a valid phone, code "123" gives false and "1234" gives true.
         */
        private void updateIsEnable(){
            isEnable = (!TextUtils.isEmpty(phone) && StringUtils.isMobileNo(phone)) &&
                    (!TextUtils.isEmpty(vcode) && vcode.length() == 4);
            notifyPropertyChanged(15);
        }
        /**
         * Recomputes isEnable before announcing the phone change, so the layout sees both updates
         * from one edit.
         */
        public void setPhone(String phone) {
            this.phone = phone;
            updateIsEnable();
            notifyPropertyChanged(17);
        }
        public void setVcode(String vcode) {
            this.vcode = vcode;
            updateIsEnable();
            notifyPropertyChanged(20);
        }
        public void setVoiceCodeVisibility(int state) {
            voiceCodeVisibility = state;
            notifyPropertyChanged(21);
        }
    }

    /**
     * Click handlers handed to the layout as its event variable in onCreateView.
     */
    public class ClickEvent{
        //清除
        public void clean(View view) {
            DuduDoctorApplication.clearSession();
        }
        /**
         * 点击跳转到服务协议
         */
        public void toAgreement(View view) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_ItemsTap");
            Bundle data = new Bundle();
            data.putString("EXTRA_URL", Config.WEBPAGE_AGREEMENT);
            // The agreement address goes under EXTRA_URL to a WebpageFragment opened in a
            // single-fragment page.
            SingleFragmentActivity.openPage(getActivity(), WebpageFragment.class, data);
        }
        /**
         * 验证手机，获取短信验证码
         */
        public void toGetSmsCode(View view) {
            InputMethodUtils.hide(getActivity().getApplicationContext(), mEtPhone);
            String phone = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.phone_null);
            } else {
                if (!StringUtils.isMobileNo(phone)) {
                    showToast(R.string.phone_error);
                } else {
                    // The countdown starts before the request returns, so the button is disabled
                    // at once; a bad status or network failure below resets the button to its
                    // resend label and cancels the timer.
                    mTimer.start();
                    DuduDoctorRequestHandler.newInstance(getActivity()).getVcode(phone, CodeType.SMS, new Callback<RestApiResponse>() {
                        @Override
                        public void success(RestApiResponse restApiResponse, Response response) {
                            if (!RestApiResponse.isStatusOk(restApiResponse)) {
                                ResultHandler.handleError(getActivity(), restApiResponse);
                                setResendBtnText(true, 0);
                                mTimer.cancel();
                            } else
                                showToast(R.string.tips_smscode);

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ResultHandler.handleError(getActivity(), error);
                            setResendBtnText(true, 0);
                            mTimer.cancel();
                        }
                    });
                }
            }
        }
        /**
         * 点击语音验证获取验证码;
         * 时间间隔为一分钟;
         */
        public void toGetVcode(View view) {
            InputMethodUtils.hide(getActivity().getApplicationContext(), mEtPhone);
            String phone = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.phone_null);
            } else {
                if (!StringUtils.isMobileNo(phone)) {
                    showToast(R.string.phone_error);
                } else {
                    // If the last successful voice request was 45,000 ms ago, 45,000 < 60,000 and
                    // the user is told to wait; failed requests never update the timestamp, so
                    // they never start a wait.
                    if (System.currentTimeMillis() - timeOfGetVoiceCode < 60*1000) {
                        showToast(R.string.tips_vcode_1_minute);
                    } else {
                        // Unlike the SMS path, no countdown runs here; the one-minute gap is kept
                        // only through timeOfGetVoiceCode.
                        DuduDoctorRequestHandler.newInstance(getActivity()).getVcode(phone, CodeType.VOICE, new Callback<RestApiResponse>() {
                            @Override
                            public void success(RestApiResponse restApiResponse, Response response) {
                                if (!RestApiResponse.isStatusOk(restApiResponse)) {
                                    ResultHandler.handleError(getActivity(), restApiResponse);
                                    setResendBtnText(true, 0);
                                } else {
                                    timeOfGetVoiceCode = System.currentTimeMillis();
                                    showToast(R.string.tips_vcode);
                                }
                            }
                            @Override
                            public void failure(RetrofitError error) {
                                ResultHandler.handleError(getActivity(), error);
                                setResendBtnText(true, 0);
                            }
                        });
                    }
                }
            }
        }

        /**
         * 注册并登录
         */
        public void toLogin(View view) {
            // Checks run in order: empty phone, invalid phone, empty code, code length not 4; only
            // the first failing check is shown, and the request goes out only when all pass.
            UmengEventHandler.submitEvent(getActivity(), "dudu_SignInOrUpTap");
            String vcode = mEtVcode.getText().toString();
            String phone = mEtPhone.getText().toString();
            InputMethodUtils.hide(getActivity().getApplicationContext(), mEtPhone);
            if(TextUtils.isEmpty(phone)) {
                showToast(R.string.phone_null);
            } else {
                if (!StringUtils.isMobileNo(phone)) {
                    showToast(R.string.phone_error);
                } else {
                    if (TextUtils.isEmpty(vcode)) {
                        showToast(R.string.vcoce_null);
                    } else if (vcode.length() != 4) {
                        showToast(R.string.vcoce_error);
                    } else {
                        showLoadingDialog();
                        DuduDoctorRequestHandler.newInstance(getActivity()).registerAndLogin(vcode, phone, "", new Callback<RestApiResponse<RegisterAndLoginResponse>>() {
                            @Override
                            public void success(RestApiResponse<RegisterAndLoginResponse> restApiResponse, Response response) {
                                dismissDialog();
                                // Result is read only from a non-null response, and responseData
                                // is used only after isStatusOkAndMustDec succeeds.
                                RegisterAndLoginResponse responseData = restApiResponse == null ? null: restApiResponse.Result;
                                if (!RestApiResponse.isStatusOkAndMustDec(restApiResponse)) {
                                    ResultHandler.handleError(getActivity(), restApiResponse);
                                } else {
                                    // 保存登录信息
                                    DuduDoctorApplication.saveSession(new Session(null, responseData.TokenLogin, responseData.UserId));
                                    // The session keeps the returned login token and user id, and
                                    // the patient record keeps the user id and mobile number.
                                    DuduDoctorApplication.savePatient(new Patient(responseData.UserId, responseData.Mobile, 0, ""));
                                    Logger.e("DEBUG", "registerAndLogin -> success(): " + restApiResponse.toString());

                                    // Push is initialized only after the session and patient have
                                    // been saved.
                                    PushManager.getInstance().initialize(DuduDoctorApplication.getInstance().getApplicationContext());
                                    // The activity may be gone when the callback arrives, so
                                    // finishing is guarded; the user-alive log still runs either
                                    // way and reads the user id back from the session just saved.
                                    if (getActivity() != null) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                    MainTabActivity.userAliveLog(DuduDoctorApplication.getInstance().getApplicationContext(), DuduDoctorApplication.getSession().userId);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                dismissDialog();
                                // A failed login clears any stored session and patient before the
                                // error is shown.
                                DuduDoctorApplication.clearSession();
                                DuduDoctorApplication.clearPatient();
                                ResultHandler.handleError(getActivity(), error);
                                Logger.e("DEBUG", "registerAndLogin -> failure(): " + error.getMessage());
                            }
                        });
                    }
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding gets the click handlers and UiHolder before ButterKnife binds the EditTexts,
        // and the watchers are attached last because they need those fields.
        LoginBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_validate_phone, container, false);
        mBtnVcode = binding.btnVcode;
        binding.setEvent(new ClickEvent());
        binding.setUiHolder(uiHolder);
        ButterKnife.bind(this, binding.getRoot());
        mEtPhone.addTextChangedListener(new EtWatcher(R.id.et_phone));
        mEtVcode.addTextChangedListener(new EtWatcher(R.id.et_vcode));
        return binding.getRoot();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A countdown of 60 × 1000 = 60,000 ms, ticking every 1,000 ms.
        mTimer = new TimeCount(TCC * 1000, TIME_INTERVAL);
        getActivity().setTitle(R.string.title_validate_phone);
    }
    // 设置重发按钮的文本
    private void setResendBtnText(boolean isResend, long millisUntilFinished) {
        // In resend mode the button shows the resend label and is enabled; otherwise it is
        // disabled and shows whole seconds left, so 59,400 ms shows 59.
        if (isResend) {
            mBtnVcode.setText(R.string.btn_smscode);
            mBtnVcode.setClickable(true);
            mBtnVcode.setEnabled(true);
        } else {
            mBtnVcode.setEnabled(false);
            mBtnVcode.setClickable(false);
            mBtnVcode.setText(getString(R.string.btn_timer, millisUntilFinished / 1000));
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled after unbinding so its ticks do not keep updating the button of a
        // destroyed view.
        ButterKnife.unbind(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Drives the SMS resend countdown: each tick updates the button label and the finish restores
     * the resend label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            setResendBtnText(true, 0);
        }

        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
            // With TCC at 60, the voice-code option appears on the tick where 40 whole seconds
            // remain, since 60 - 40 = 20; nothing in this class hides it again.
            if (TCC - millisUntilFinished / 1000 == 20) {
                uiHolder.setVoiceCodeVisibility(View.VISIBLE);
            }
            setResendBtnText(false, millisUntilFinished);
        }
    }
    /**
     * Forwards each edit of the phone or code field into UiHolder, chosen by the view id given at
     * construction, so the login flag tracks the text.
     */
    class EtWatcher implements TextWatcher {
        int id;
        public EtWatcher(int id) {
            this.id = id;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (id == R.id.et_phone) {
                uiHolder.setPhone(editable.toString());
            } else if (id == R.id.et_vcode) {
                uiHolder.setVcode(editable.toString());
            }
        }
    }
}
