/*
 * Finishes a mobile sign-up by verifying the SMS code. It takes the RegisterParam from the intent
 * and shows its user name as the phone number in the code view. On the next button it copies the
 * entered code into the param and submits the registration. A response without a positive error
 * code opens the login screen, carrying the new patient and the user centre class name as the
 * destination.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.view.VericodeView;

/**
 * 注册验证界面
 */
public class RegisterValidationActivity extends PatientBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Patient> {

    VericodeView mCodeView;

    RegisterParam mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_validation);
        mParam = (RegisterParam) getIntent().getParcelableExtra("INTENT_KEY_REGISTERPARAM");
        mCodeView = (VericodeView) findViewById(R.id.view_vercode);
        // The param must have been passed in the intent, or this dereference fails.
        // RegisterActivity sends it under this key for mobile sign-ups.
        mCodeView.setPhoneNum(mParam.UserName,true);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submits only when the code view accepts the entered code.
        if (mCodeView.checkSmsCodeInput()) {
            mParam.SmsCode = mCodeView.getCode();
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).doRegister(mParam, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
        showLoadingDialog(false);
        // An ErrorCode above zero counts as failure even though the call reached onSuccess.
        if (result.ErrorCode > 0) {
            UIUtils.showToast(this, result.ErrorMessage);
        } else {
            showToast("注册成功");
            //注册成功 直接跳登录页
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("PARA_PATIENT",result.mResultResponse);
            intent.putExtra("INTENT_ADDRESS",UserCenterActivity.class.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(ResponseResult<Patient> errorResult) {
        showLoadingDialog(false);
        // Shows a fixed error string and ignores any server message.
        showToast(R.string.error_register);
    }
}
