/*
 * Hosts a password fragment for completing sign-up inside a frame built in code. On a fresh start
 * it reads the phone number and SMS code from the intent and adds the fragment only when both are
 * present. On a restored start the fragment is not added again here. When the fragment reports a
 * successful registration, the login screen opens with the new patient.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrenix.dududoctor.corelib.entity.Patient;

public class RegisterCompleteActivity extends PatientBaseActivity implements PasswordSureFragment.OnRegisterListener {
    /**
     * Fixed id for the frame, so the fragment transaction can target it.
     */
    private static final int CONTENT_VIEW_ID = 10101010;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentView = new FrameLayout(this);
        contentView.setId(CONTENT_VIEW_ID);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {

            String phoneNum = getIntent().getStringExtra("PARA_PHONE_NUM");
            String smsCode = getIntent().getStringExtra("PARA_SMSCODE");
            if(!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(smsCode)) {
                PasswordSureFragment frag = PasswordSureFragment.newRegisterPasswordSureFragment(phoneNum, smsCode);
                getSupportFragmentManager().beginTransaction().add(CONTENT_VIEW_ID, frag).commit();
            }
        }
    }

    @Override
    public void onRegisterSuccess(Patient patient) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("PARA_PATIENT", patient);
        startActivity(intent);
    }
}
