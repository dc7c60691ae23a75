/*
 * Hosts Diagnosis10mClosedFragment and stops StatusUpdateService as soon as it is created. Back
 * sends the user to the main tab screen at index 2.
 */
package com.welrenix.dududoctor.ui.questionprocess.timeout10mclosed;

import android.os.Bundle;

import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

/**
 * 诊断结果页面
 */
public class Diagnosis10mClosedActivity extends DuduDoctorBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUpdateService.stopUpdate(this);
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Diagnosis10mClosedFragment())
                    .commit();
        }

    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        MainTabActivity.jump2Here(this, 2);
        return false;
    }
}
