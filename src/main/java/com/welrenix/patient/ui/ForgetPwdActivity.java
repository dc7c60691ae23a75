/*
 * Hosts the password-recovery flow in one container built in code: PhoneAndVeriCodeFragment
 * collects the phone number and code, then calls onButtonNext, which opens
 * ResetPwdCompleteActivity with the phone number.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ForgetPwdActivity extends PatientBaseActivity
        implements PhoneAndVeriCodeFragment.OnButtonNextListener{

    private static final int CONTENT_VIEW_ID = 10101010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentView = new FrameLayout(this);
        contentView.setId(CONTENT_VIEW_ID);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //init first fragment
        if(savedInstanceState == null){
            // Added only on a fresh start; after recreation the fragment manager restores the
            // earlier fragment into the same container id, and adding again would stack a
            // duplicate.
            PhoneAndVeriCodeFragment frag = new PhoneAndVeriCodeFragment();
            getSupportFragmentManager().beginTransaction().add(CONTENT_VIEW_ID,frag).commit();
        }

    }

    @Override
    public void onButtonNext(String phoneNum, String smsCode) {
        Intent intent = new Intent(this, ResetPwdCompleteActivity.class);
        intent.putExtra("INTENT_KEY_USERNAME",phoneNum);
        startActivity(intent);
    }
}
