/*
 * Handles the password step of registration or password reset: the user enters a password twice,
 * and both entries are checked. In register mode it builds a RegisterParam and calls doRegister
 * with this fragment as the listener. In reset mode it calls resetPassword with an anonymous
 * listener. The username, SMS code and mode come from the arguments and are read in onAttach. On
 * success the host activity is told through OnRegisterListener if it implements it: registration
 * passes the returned Patient, and reset passes null.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.pushservice.PushUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;

public class PasswordSureFragment extends PatientBaseFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Patient> {
    /**
     * These mode codes are stored in the arguments. ACTION_RESETPWD is also the default when the
     * key is missing.
     */
    private static final int ACTION_RESETPWD = 0;
    private static final int ACTION_REGISTER = 1;

    private Button mBtnNext;
    private EditText mETPwd;
    private EditText mETPwdSure;
    OnRegisterListener mOnRegisterListener;
    /**
     * Shown by both request handlers and dismissed in every callback.
     */
    Dialog mLoadingDalog;

    String mUserName;
    String mSmsCode;

    String mPwd;
    String mPwdSure;

    /**
     * Because this field is static, every instance shares it, and the instance attached most
     * recently sets the mode for all of them.
     */
    private static int mAction;

    @Override
    public int getFragResId() {
        return R.layout.fragment_password_sure;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        mETPwd = (EditText) rootView.findViewById(R.id.et_pwd);
        mETPwdSure = (EditText) rootView.findViewById(R.id.et_pwd_sure);
        mBtnNext = (Button) rootView.findViewById(R.id.btn_complete);

        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any value of mAction other than ACTION_REGISTER leads to a password reset.
        if (checkInput()) {
            if(mAction == ACTION_REGISTER) {
                handlerRegister();
            } else {
                handlerResetPwd();
            }
        }
    }

    public static PasswordSureFragment newRegisterPasswordSureFragment(String userName, String smsCode) {
        PasswordSureFragment frag = new PasswordSureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mUserName", userName);
        bundle.putString("mSmsCode", smsCode);
        bundle.putInt("mAction", ACTION_REGISTER);
        frag.setArguments(bundle);
        return frag;
    }

    public static PasswordSureFragment newResetPasswordSureFragment(String userName, String smsCode) {
        PasswordSureFragment frag = new PasswordSureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mUserName", userName);
        bundle.putString("mSmsCode", smsCode);
        bundle.putInt("mAction", ACTION_RESETPWD);
        frag.setArguments(bundle);
        return frag;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, success still saves state but no one is
        // told.
        if(activity instanceof OnRegisterListener){
            mOnRegisterListener = (OnRegisterListener) activity;
        }
        mUserName = getArguments().getString("mUserName");
        mSmsCode = getArguments().getString("mSmsCode");
        mAction = getArguments().getInt("mAction", ACTION_RESETPWD);
    }

    private void handlerResetPwd() {
        mLoadingDalog = UIUtils.showLoadingDialog(getActivity());
        PatientRequestHandler.newInstance(getActivity()).resetPassword(mUserName, mPwd,mSmsCode, new HttpSyncHandler.OnResponseListener<Boolean>() {

            @Override
            public void onSuccess(ResponseResult<Boolean> result) {
                mLoadingDalog.dismiss();
                // The Boolean is unboxed. A false result goes to onFailure, which shows the
                // server's ErrorMessage.
                if(!result.mResultResponse){
                    onFailure(result);
                } else if (mOnRegisterListener != null) {
                    // A reset returns no Patient, so the listener gets null.
                    mOnRegisterListener.onRegisterSuccess(null);
                }
            }

            @Override
            public void onFailure(ResponseResult<Boolean> errorResult) {
                mLoadingDalog.dismiss();
                UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
            }
        });
    }

    private void handlerRegister() {
        mLoadingDalog = UIUtils.showLoadingDialog(getActivity());
        // Built from the username, password, SMS code, the channel id and the push token read at
        // this moment.
        RegisterParam param = new RegisterParam(mUserName, mPwd,
                mSmsCode,
                CommonUtils.getChannelId(getActivity()),
                LocalConfig.getPushToken());

        PatientRequestHandler.newInstance(getActivity()).doRegister(param, this);
    }


    private boolean checkInput() {
        // The second check runs only if the first passes, so one tap shows at most one toast. This
        // also means mPwd is set before checkPasswordSureInput compares against it.
        return checkPasswordInput() && checkPasswordSureInput();
    }

    private boolean checkPasswordInput() {
        mPwd = mETPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mPwd)) {
            UIUtils.showToast(getActivity(), R.string.error_empty_password);
        } else {
            // The accepted length is 6 to 16 characters after trimming. For example, 5 or 17
            // characters are rejected, while 6 or 16 pass.
            if (mPwd.length() < 6 || mPwd.length() > 16) {
                UIUtils.showToast(getActivity(), R.string.error_invalid_password);
            } else {
                return true;
            }
        }

        return false;
    }

    private boolean checkPasswordSureInput() {
        mPwdSure = mETPwdSure.getText().toString().trim();
        if (TextUtils.isEmpty(mPwdSure)) {
            UIUtils.showToast(getActivity(), R.string.error_empty_repeat_password);
        } else {
            if (mPwdSure.length() < 6 || mPwdSure.length() > 16) {
                UIUtils.showToast(getActivity(), R.string.error_invalid_password);
            } else {
                // Both values are already trimmed, so "abc123 " and "abc123" count as equal.
                if (!mPwd.equals(mPwdSure)) {
                    UIUtils.showToast(getActivity(), R.string.error_not_equal_password);
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
        mLoadingDalog.dismiss();
        // A missing Patient shows the server's message and leaves the session untouched.
        if (result.mResultResponse == null) {
            UIUtils.showToast(getActivity(), result.ErrorMessage);
        } else {
            // The session is saved first, then push is registered, then the host is told, so the
            // host sees the logged-in state.
            LocalSessionManager.getInstance().save(result.mResultResponse);
            PushUtils.registerPush(getActivity());
            if (mOnRegisterListener != null) {
                mOnRegisterListener.onRegisterSuccess(result.mResultResponse);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<Patient> errorResult) {
        mLoadingDalog.dismiss();
        UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
    }

    /**
     * Implemented by the host activity. The patient is null after a password reset.
     */
    public interface OnRegisterListener {
        public void onRegisterSuccess(Patient patient);
    }
}
