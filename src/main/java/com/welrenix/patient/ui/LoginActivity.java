package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.pushservice.PushUtils;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.event.AccountStatusEvent;

import de.greenrobot.event.EventBus;

/**
 * 3.x login for the screens that need one: the password login of OfflineLoginActivity. After the
 * login it opens INTENT_ADDRESS (a class name) with the extras it was given, and gives RESULT_OK to
 * a caller waiting for a result; with neither it goes on as OfflineLoginActivity does.
 */
public class LoginActivity extends OfflineLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a user who has just registered comes with the new patient
        Patient registered = getIntent().getParcelableExtra("PARA_PATIENT");
        if (registered != null) {
            mTitleEtUsername.mEtContent.setText(registered.UserName);
        }
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
        String address = getIntent().getStringExtra("INTENT_ADDRESS");
        if (result.mResultResponse == null || (address == null && getCallingActivity() == null)) {
            super.onSuccess(result);
            return;
        }
        LocalSessionManager.getInstance().save(result.mResultResponse);
        PushUtils.registerPush(this);
        EventBus.getDefault().post(AccountStatusEvent.LOGIN);
        if (address != null) {
            startActivity(new Intent(getIntent()).setClassName(this, address).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back returns to the screen that asked for the login.
     */
    @Override
    protected boolean onPrePressBackBtn() {
        return false;
    }
}
