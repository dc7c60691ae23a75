/*
 * A login screen reads a username, which must be a mobile number, and a password. It fills a
 * LoginParam and sends doLogin, and the result comes back through onSuccess or onFailure. On
 * success it saves the session, registers for push and posts AccountStatusEvent.LOGIN. It then
 * either shows a DoctorDialogFragment for the returned OfflineDoctor or opens MainPagerActivity
 * and finishes. The back button also leads to MainPagerActivity.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.pushservice.PushUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.LoginParam;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.patient.view.TitleEditText;

import de.greenrobot.event.EventBus;

public class OfflineLoginActivity extends PatientBaseActivity implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<Patient> {
    @InjectView(R.id.title_et_username)
    TitleEditText mTitleEtUsername;
    @InjectView(R.id.title_et_password)
    TitleEditText mTitleEtPassword;
    @InjectView(R.id.btn_foget_pwd)
    ImageView mBtnFogetPwd;
    @InjectView(R.id.btn_login)
    Button mBtnLogin;
    /**
     * Created on the first valid submit and reused for later attempts.
     */
    LoginParam mLoginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_login);
        // Must come after setContentView so the views exist to be bound.
        ButterKnife.inject(this);

        mBtnLogin.setOnClickListener(this);
        mBtnFogetPwd.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and nothing else is done.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The only other view given this listener is the forgot-password image, so every other
        // click opens ResetPasswordActivity with false.
        if(view.getId() == R.id.btn_login){
            if (checkInput()){
                // The loading dialog is turned off in both callbacks.
                showLoadingDialog(true);
                PatientRequestHandler.newInstance(this).doLogin(mLoginParam, this);
            }
        } else {
            ResetPasswordActivity.intent2Here(this, false);

        }
    }

    private boolean checkInput() {
        String mUserName = mTitleEtUsername.getText().toString().trim();
        String mPassword = mTitleEtPassword.getText().toString().trim();

        // Without a network connection the method returns false, and checkInput itself shows no
        // message, so the tap has no visible effect.
        if (NetWorkUtils.isNetworkConnected(this)) {
            if (TextUtils.isEmpty(mUserName)) {
                UIUtils.showToast(this, R.string.error_empty_account);
                return false;
            } else {
                if (!StringUtils.isMobileNo(mUserName)) {
                    UIUtils.showToast(this, R.string.error_invalid_account);
                    return false;
                }
            }
            if (TextUtils.isEmpty(mPassword)) {
                UIUtils.showToast(this, R.string.error_empty_password);
                return false;
            } else {
                // Only a minimum length of 6 is checked after trimming. For example, "12345" is
                // rejected and "123456" passes.
                if (mPassword.length() < 6) {
                    UIUtils.showToast(this, R.string.error_invalid_password);
                    return false;
                }
            }
            // Channel id and UserType 1 are set only once. The push token is read again on every
            // call below, so a token that changes between attempts is still sent.
            if (mLoginParam == null) {
                mLoginParam = new LoginParam();
                mLoginParam.PushToken = LocalConfig.getPushToken();
                mLoginParam.ChannelId = CommonUtils.getChannelId(this);
                mLoginParam.UserType = 1;
            }
            mLoginParam.UserName = mUserName;
            mLoginParam.Password = mPassword;
            mLoginParam.PushToken = LocalConfig.getPushToken();
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
        // The result itself is assumed non-null, and a missing Patient is handled as a failure.
        Patient patient = result.mResultResponse;
        if (patient == null) {
            onFailure(result);
        } else {
            showLoadingDialog(false);
            // The session is saved before push registration and the login event, so both can see
            // the new user.
            LocalSessionManager.getInstance().save(result.mResultResponse);

            PushUtils.registerPush(this);
            EventBus.getDefault().post(AccountStatusEvent.LOGIN);
            // 存在默认医生则弹出对话框，否则进入首页
            if(result.mResultResponse.OfflineDoctor != null){
                DoctorDialogFragment doctorDialogFragment = DoctorDialogFragment.newInstance(result.mResultResponse.OfflineDoctor);
                // This activity stays open under the doctor dialog and is not finished on this
                // branch.
                doctorDialogFragment.show(getSupportFragmentManager(), "");
            } else {
                Intent intent = new Intent(this, MainPagerActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<Patient> errorResult) {
        showLoadingDialog(false);

        // An empty server message falls back to the progress_login_fail string.
        if (errorResult != null && !TextUtils.isEmpty(errorResult.ErrorMessage)) {
            Toast.makeText(this, errorResult.ErrorMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.progress_login_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Back opens MainPagerActivity at index 0 and closes this screen.
        MainPagerActivity.intent2Here(this, 0);
        finish();
        return true;
    }
}
