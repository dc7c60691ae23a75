/*
 * Runs the phone-and-code login screen as the view half of LoginContract. Typing in either field
 * recomputes whether the login button is enabled. Tapping a code button or login first checks the
 * phone number, shows a loading dialog and hands the work to the presenter set through
 * setPresenter; results come back through the three callback methods. A successful SMS request
 * starts a 60-second countdown that locks the resend button and reveals the voice-code section. A
 * successful login stores the session and patient, starts push, and then either notifies the host
 * listener or finishes the activity.
 */
package com.welrenix.dududoctor.ui.login;

import android.app.Activity;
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

import com.igexin.sdk.PushManager;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.RegisterAndLoginResponse;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.webpage.WebpageActivity;
import com.welrenix.dududoctor.utils.StringUtils;

public class LoginFragment extends BaseFragment implements LoginContract.View{
    /**
     * Resend lock length in seconds; 60 gives a 60000 ms timer that ticks every second.
     */
    public static final int COUNTTIME = 60;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_vcode)
    EditText mEtVcode;
    @BindView(R.id.btn_vcode)
    Button mBtnVcode;
    @BindView(R.id.tv_voic_code)
    TextView mTvVoicCode;
    @BindView(R.id.vg_section_vc_code)
    LinearLayout mVgSectionVcCode;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    private Unbinder mUnbinder;
    private CountDownTimer mTimer;
    /**
     * Trimmed field values, refreshed on every text change; mPhone stays null until the first
     * edit.
     */
    private String mPhone;
    private String mCode;
    private LoginContract.Presenter mLoginPresenter;
    /**
     * Set only when the host activity implements OnLoginSuccessListener; otherwise a successful
     * login finishes the activity.
     */
    private OnLoginSuccessListener mOnLoginSuccessListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The returned Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnTextChanged({R.id.et_phone, R.id.et_vcode})
    public void onEditTextTextChanged(CharSequence text){
        // Both fields are reread whichever one changed, so the text argument is unused.
        mPhone = mEtPhone.getText().toString().trim();
        mCode = mEtVcode.getText().toString().trim();
        // Login is enabled only for a valid mobile number and a trimmed code of exactly four
        // characters; a three- or five-character code keeps it disabled.
        mBtnLogin.setEnabled(StringUtils.isMobileNo(mPhone) && mCode.length() == 4);
    }

    @OnClick({R.id.tv_agreement})
    public void onViewNoValidClicked(View view) {
        // 立刻跳转,不需要验证通过才执行
        switch (view.getId()){
            case R.id.tv_agreement:
                startActivity(WebpageActivity.generateIntent(getActivity(), Config.WEBPAGE_AGREEMENT));
                break;
        }
    }

    @OnClick({R.id.btn_vcode, R.id.tv_voic_code, R.id.btn_login})
    public void onViewClicked(View view) {
        // Every control here needs a valid phone first. With no prior typing, mPhone is null,
        // which TextUtils.isEmpty treats as empty, so the phone_null toast appears.
        if(!isPhoneValid(mPhone)){
            return;
        }
        switch (view.getId()){
            case R.id.btn_vcode:{
                showLoadingDialog();
                mLoginPresenter.requestSMSCode(mPhone);
                break;
            }
            case R.id.tv_voic_code:{
                showLoadingDialog();
                mLoginPresenter.requestVoiceCode(mPhone);
                break;
            }
            case R.id.btn_login:{
                showLoadingDialog();
                mLoginPresenter.login(mPhone, mCode);
                break;
            }
        }
    }

    /**
     * Shows at most one toast: phone_null for null or empty input, or phone_error for a number
     * that fails StringUtils.isMobileNo. Returns true only when neither applies.
     */
    private boolean isPhoneValid(String phone){
        if(TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
        }else if(!StringUtils.isMobileNo(phone)) {
            showToast(R.string.phone_error);
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops its ticks from updating views after the layout is gone;
        // setResendBtnText also checks mBtnVcode for null, which unbind sets.
        mUnbinder.unbind();
        stopCountTimer();
        super.onDestroyView();
    }

    @Override
    public void onReceiveSMSCode(RestApiResponse restApiResponse) {
        dismissDialog();
        // The toast shows ErrorMessage on success as well as on failure; only a success starts the
        // countdown.
        showToast(restApiResponse.ErrorMessage);
        if (restApiResponse.isSuccess()) {
            startCountTimer();
        }
    }

    @Override
    public void onReceiveVoiceCode(RestApiResponse restApiResponse) {
        dismissDialog();
        // A voice code starts no countdown, so this path does not lock the SMS button.
        showToast(restApiResponse.ErrorMessage);
    }

    @Override
    public void onLoginComplete(RestApiResponse<RegisterAndLoginResponse> response) {
        dismissDialog();
        // result is read before the null check but used only in the success branch.
        RegisterAndLoginResponse result = response == null ? null : response.Result;
        if (response == null) {
            return;
        }
        if (!response.isSuccess()) {
            showToast(response.ErrorMessage);
        }else {
            // The session is built from null, the login token and the user id; the patient from
            // the user id, the mobile number, 0 and an empty string.
            DuduDoctorApplication.saveSession(new Session(null, result.TokenLogin, result.UserId));
            DuduDoctorApplication.savePatient(new Patient(result.UserId, result.Mobile, 0, ""));
            PushManager.getInstance().initialize(DuduDoctorApplication.getInstance().getApplicationContext());
            // A listening host activity takes precedence; otherwise the fragment sets RESULT_OK
            // and closes its activity if it is still attached.
            if(mOnLoginSuccessListener != null){
                mOnLoginSuccessListener.onLoginSuccess();
            }else if(getActivity() != null){
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void startCountTimer() {
        // A new timer is created for each successful SMS request: 60 × 1000 ms in total, ticking
        // every 1000 ms.
        mTimer = new CountDownTimer(COUNTTIME*1000 , 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is truncated to whole seconds; for example, 39800 ms becomes 39.
                int time =(int) (millisUntilFinished/1000);
                // True when 40 seconds remain, about 20 s after the code was sent, which reveals
                // the voice-code section.
                if(COUNTTIME - time == 20){
                    mVgSectionVcCode.setVisibility(View.VISIBLE);
                }
                setResendBtnText(time);
            }

            @Override
            public void onFinish() {
                // Passing 0 restores the button's label and makes it clickable again.
                setResendBtnText(0);
            }
        };
        mTimer.start();
    }

    private void stopCountTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Any nonzero value disables the button and shows the seconds through the btn_timer format
     * string.
     */
    private void setResendBtnText(int remineSecond) {
        if(mBtnVcode != null){
            if (remineSecond == 0) {
                mBtnVcode.setText(R.string.btn_smscode);
                mBtnVcode.setClickable(true);
                mBtnVcode.setEnabled(true);
            } else {
                mBtnVcode.setEnabled(false);
                mBtnVcode.setClickable(false);
                mBtnVcode.setText(getString(R.string.btn_timer, remineSecond));
            }
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // Called from LoginPresenter's constructor, so the presenter must exist before any button
        // is tapped.
        mLoginPresenter = presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only for activities that implement the interface; for any other
        // activity it stays null.
        if(activity instanceof OnLoginSuccessListener){
            mOnLoginSuccessListener = (OnLoginSuccessListener) activity;
        }
    }

    public interface OnLoginSuccessListener{
        void onLoginSuccess();
    }
}
