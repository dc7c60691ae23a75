/*
 * Shows the email sign-up layout and keeps the RegisterParam passed in the intent, read under the
 * same key that RegisterActivity uses when it hands the param on.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.welrenix.patient.R;
import com.welrenix.patient.entity.RegisterParam;

/**
 * 填写邮箱注册
 */
public class RegisterForEmailActivity extends ActionBarActivity {
    RegisterParam mParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_for_email);
        mParam =(RegisterParam) getIntent().getParcelableExtra("INTENT_KEY_REGISTERPARAM");
    }
}
