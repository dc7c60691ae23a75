/*
 * Completes an SMS-based password reset: the user enters the received code and a new password, and
 * both go to the server with the account handed over by the launcher. VericodeView gets the phone
 * number at creation and supplies both the code check and the code value. checkPasswordSureInput
 * validates the password and stores it in mPwd, so it must pass before handlerResetPwd reads that
 * field. After a successful reset, the user goes to the normal or the offline login screen,
 * depending on the launcher's flag.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.view.VericodeView;

public class ResetPwdCompleteActivity extends PatientBaseActivity implements View.OnClickListener {
    private static final String EXTRA_ISOFFLINE = "EXTRA_ISOFFLINE";
    /**
     * The username is stored under a literal key that onCreate reads back. isOffline chooses which
     * login screen follows a successful reset.
     */
    public static void intent2Here(Context context, String username, boolean isOffline) {
        Intent intentForget = new Intent(context, ResetPwdCompleteActivity.class);
        intentForget.putExtra(EXTRA_ISOFFLINE, isOffline);
        intentForget.putExtra("INTENT_KEY_USERNAME", username);
        context.startActivity(intentForget);
    }

    private EditText mETPwd;
    String mPwd;
    Dialog mLoadingDalog;
    private VericodeView mVericodeView;
    String mUserName;
    boolean mIsOffline;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd_complete);
        mUserName = getIntent().getStringExtra("INTENT_KEY_USERNAME");
        mETPwd = (EditText) findViewById(R.id.et_password);
        mVericodeView = (VericodeView) findViewById(R.id.view_vercode);
        // Gives the code view the phone number it works with, taken from the launcher's extra.
        mVericodeView.setPhoneNum(mUserName, false);
        // A missing extra defaults to false, which later leads to LoginActivity.
        mIsOffline = getIntent().getBooleanExtra(EXTRA_ISOFFLINE, false);
        findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The && short-circuits, so the password is checked, and mPwd set, only after the SMS code
        // passes.
        if (mVericodeView.checkSmsCodeInput() && checkPasswordSureInput()) {
            handlerResetPwd();
        }
    }

    private void handlerResetPwd() {
        // The dialog handle is kept in a field so that both anonymous callbacks can dismiss it.
        mLoadingDalog = UIUtils.showLoadingDialog(this);
        PatientRequestHandler.newInstance(this).resetPassword(mUserName, mPwd, mVericodeView.getCode(), new HttpSyncHandler.OnResponseListener<Boolean>() {
            @Override
            public void onSuccess(ResponseResult<Boolean> result) {
                mLoadingDalog.dismiss();
                // A positive ErrorCode counts as a failure even though the call reached onSuccess.
                // It is routed to onFailure, which shows the server's message.
                if (result.ErrorCode > 0) {
                    onFailure(result);
                } else {
                    // A false offline flag opens LoginActivity and a true one opens
                    // OfflineLoginActivity.
                    if (!mIsOffline) {
                        Intent intent = new Intent(ResetPwdCompleteActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ResetPwdCompleteActivity.this, OfflineLoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<Boolean> errorResult) {
                mLoadingDalog.dismiss();
                // A null result gets a generic error text. A non-null result shows the server
                // message only when ErrorCode is positive; otherwise no toast appears.
                if (errorResult == null)
                    UIUtils.showToast(ResetPwdCompleteActivity.this, R.string.error_handle);
                else if (errorResult != null && errorResult.ErrorCode > 0) {
                    UIUtils.showToast(ResetPwdCompleteActivity.this, errorResult.ErrorMessage);
                }
            }
        });
    }

    /**
     * Accepts a trimmed password of 6 to 16 characters inclusive. For example, 5 characters gets
     * the invalid toast, while 6 or 16 is accepted. The trimmed value is stored in mPwd whatever
     * the outcome.
     */
    private boolean checkPasswordSureInput() {
        boolean tempValidate = false;
        mPwd = mETPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mPwd)) {
            UIUtils.showToast(this, R.string.error_empty_password);
        } else if (mPwd.length() < 6 || mPwd.length() > 16) {
            UIUtils.showToast(this, R.string.error_invalid_password);
        } else if (!(mPwd.length() < 6 || mPwd.length() > 16)) {
            tempValidate = true;
        } else {
            UIUtils.showToast(this, R.string.error_invalid_password);
        }
        return tempValidate;
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Back finishes this screen and returns true to mark the press as handled.
        finish();
        return true;
    }
}
