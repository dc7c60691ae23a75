/*
 * Hosts the doctor list full-screen by creating MyDoctorFragment from its class name into the
 * window's content view.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 我的医生: hosts MyDoctorFragment (named by class, as the main pager names its pages).
 */
public class MyDoctorListActivity extends PatientBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Fragment.instantiate(this, "com.welrenix.patient.ui.MyDoctorFragment")).commit();
        }
    }
}
