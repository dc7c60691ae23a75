/*
 * Collects an account name and password for sign-up and sends them down one of two paths.
 * checkInput validates the fields and copies them into the shared RegisterParam. A mobile number
 * then moves on to the SMS validation screen carrying that param. An email address is registered
 * right away from this screen. The response closes the loading dialog and, on success, opens the
 * user centre behind a login requirement.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.view.TitleEditText;

/**
 * 注册页面
 */
public class RegisterActivity extends PatientBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Patient> {

    PatientRequestHandler mRequestHandler;
    RegisterParam mRegisterParam;

    private TitleEditText mUserNameView;
    private TitleEditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        mUserNameView = (TitleEditText) findViewById(R.id.title_et_username);
        mPasswordView = (TitleEditText) findViewById(R.id.title_et_password);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // Created once with the channel id. checkInput fills in the name and password before each
        // submit.
        mRegisterParam = new RegisterParam(CommonUtils.getChannelId(this));
    }

    /**
     * Returns false with no message when offline. Otherwise it stops at the first failing rule
     * with a toast: empty name, a name that is neither a mobile number nor an email, empty
     * password, or a password under 6 characters. Both values are trimmed first, so five
     * characters plus spaces still fails.
     */
    private boolean checkInput() {
        boolean isInputValid = false;
        String userName = mUserNameView.getText().toString().trim();
        String passWord = mPasswordView.getText().toString().trim();
        if (NetWorkUtils.isNetworkConnected(this)) {
            if (TextUtils.isEmpty(userName)) {
                UIUtils.showToast(this, R.string.error_empty_account);
                return false;
            }
            boolean isEmail = StringUtils.isEmail(userName);
            if (!StringUtils.isMobileNo(userName) && !isEmail) {
                UIUtils.showToast(this, R.string.error_invalid_account);
                return false;
            }
            if (TextUtils.isEmpty(passWord)) {
                UIUtils.showToast(this, R.string.error_empty_password);
                return false;
            }
            if (passWord.length()<6) {
                UIUtils.showToast(this, R.string.error_invalid_password);
                return false;
            }
            // Only fully valid input reaches the param, so a failed check keeps the earlier
            // values.
            mRegisterParam.UserName = userName;
            mRegisterParam.Password = passWord;
            isInputValid = true;
        }
        return isInputValid;
    }

    private void handleLogin() {
        showLoadingDialog(true);
    }

    @Override
    public void onClick(View v) {
        if (checkInput()) {
            //手机号注册
            if (StringUtils.isMobileNo(mRegisterParam.UserName)) {
                Intent intent = new Intent(this, RegisterValidationActivity.class);
                intent.putExtra("INTENT_KEY_REGISTERPARAM", mRegisterParam);
                startActivity(intent);
            } else {
                //邮箱注册
                InputMethodUtils.hide(this, mPasswordView.mEtContent);
                showLoadingDialog(true);
                PatientRequestHandler.newInstance(this).doRegister(mRegisterParam, this);
            }
        }
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
        showLoadingDialog(false);
        // A success callback with no patient still shows the server message and stays on this
        // screen.
        if (result.mResultResponse == null) {
            UIUtils.showToast(this, result.ErrorMessage);
        } else {
            // Only an account name that is not a mobile number gets the email activation notice.
            if(!StringUtils.isMobileNo(mRegisterParam.UserName))
            {
                showToast("注册成功，请前往邮箱进行激活。");
            }
            Intent intent = IntentUtils.getIntentNeedLogin(this, UserCenterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<Patient> errorResult) {
        // Falls back to a generic error string when the response or its message is missing.
        if (errorResult != null && !TextUtils.isEmpty(errorResult.ErrorMessage)) {
            UIUtils.showToast(this, errorResult.ErrorMessage);
        } else {
            UIUtils.showToast(this, R.string.error_register);
        }
        showLoadingDialog(false);
    }
}
