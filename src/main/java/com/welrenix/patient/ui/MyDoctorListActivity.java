package com.welrenix.patient.ui;

import android.os.Bundle;

/**
 * 我的医生: hosts MyDoctorFragment.
 */
public class MyDoctorListActivity extends PatientBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MyDoctorFragment()).commit();
        }
    }
}
