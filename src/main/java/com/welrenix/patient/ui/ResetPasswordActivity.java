/*
 * Collects a phone number or, when email is allowed, an email address, and starts password
 * recovery for that account. The launcher passes a flag that decides whether email is accepted.
 * onClick validates the input through checkInput, which also stores the trimmed account in
 * mUserName for the later steps. A phone number moves on to ResetPwdCompleteActivity for code and
 * new-password entry. An email sends a server request whose outcome comes back through onSuccess
 * or onFailure, and both hide the loading dialog shown before the call.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.network.PatientRequestHandler;

public class ResetPasswordActivity extends PatientBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Boolean> {
    private static final String EXTRA_ISEMAILENABLE = "EXTRA_ISEMAILENABLE";
    /**
     * Starts this screen. When isEmailEnable is false, the field accepts only phone numbers, and
     * the inverted flag is later passed to the completion screen as its isOffline argument.
     */
    public static void intent2Here(Context context, boolean isEmailEnable) {
        Intent intentForget = new Intent(context, ResetPasswordActivity.class);
        intentForget.putExtra(EXTRA_ISEMAILENABLE, isEmailEnable);
        context.startActivity(intentForget);
    }

    private EditText mUserNameView;
    String mUserName;
    boolean mIsEmailEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mUserNameView = (EditText) findViewById(R.id.et_username);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // A missing extra defaults to true, so email is accepted unless the caller turns it off.
        mIsEmailEnable = getIntent().getBooleanExtra(EXTRA_ISEMAILENABLE, true);
        if (!mIsEmailEnable) {
            mUserNameView.setHint("手机号");
        }
    }

    /**
     * Returns true only for a non-empty trimmed value that is a mobile number, or an email when
     * email is allowed. Otherwise it shows a toast matching the failure and returns false.
     * mUserName is overwritten on every call, valid or not.
     */
    private boolean checkInput() {
        mUserName = mUserNameView.getText().toString().trim();
        boolean tempValidate = false;
        if (TextUtils.isEmpty(mUserName)) {
            UIUtils.showToast(this, mIsEmailEnable ? R.string.error_empty_phoneno_or_email : R.string.error_empty_phone);
        } else if (StringUtils.isMobileNo(mUserName) || (mIsEmailEnable && StringUtils.isEmail(mUserName))) {
            tempValidate = true;
        } else {
            UIUtils.showToast(this, R.string.error_invalid_account);
        }
        return tempValidate;
    }

    @Override
    public void onClick(View v) {
        if (checkInput()) {
            // The mobile check wins, so a value that passes both checks takes the SMS route.
            // Anything else that reaches here is an email, because checkInput rejected the rest.
            if (StringUtils.isMobileNo(mUserName)) {
                ResetPwdCompleteActivity.intent2Here(this, mUserName, !mIsEmailEnable);
            } else {
                sendEmail();
            }
        }
    }

    private void sendEmail() {
        showLoadingDialog(true);
        // The response arrives at this activity's own onSuccess or onFailure, which hide the
        // dialog shown just above.
        ForumRequestHandler.newInstance(this).resetEmailPassword(getSession().mUserId, mUserName, this);
    }

    @Override
    public void onSuccess(ResponseResult<Boolean> result) {
        showLoadingDialog(false);
        // A true payload means the mail was sent, and the screen closes. Otherwise the user stays
        // on the screen to retry.
        if (result.mResultResponse) {
            UIUtils.showToast(this, R.string.tip_send_email_success);
            finish();
        } else {
            UIUtils.showToast(this, R.string.tip_send_email_failed);
        }
    }

    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        UIUtils.showToast(this, R.string.tip_send_email_failed);
        showLoadingDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the request handler to cancel requests tied to this activity as a listener when it
        // is destroyed.
        PatientRequestHandler.newInstance(this).cancelRequest(this);
    }

    @Override
    protected boolean onPrePressBackBtn() {
        finish();
        return true;
    }
}
