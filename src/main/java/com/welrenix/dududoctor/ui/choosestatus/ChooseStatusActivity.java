/*
 * Entry screen for picking the user's stage, shown only while the stored expand status is NORMAL;
 * otherwise it goes straight to MainTabActivity. It hosts ChooseStatusFragment in the content view
 * and receives the chosen type and due date through onChoosedStatus. It then opens StatusActivity
 * for a result, which it forwards back to the fragment. A back press without up-navigation needs a
 * second press within two seconds to close.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.corelib.view.GlobalToast;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

/**
 * 选择状态
 */

public class ChooseStatusActivity extends DuduDoctorBaseActivity implements ChooseStatusFragment.OnChoosedStatusListener, StatusFragment.OnChooseStatusListener {
    private static final String ARG_FROM_USERCENTER = "arg_from_usercenter";
    long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LocalPublicConfig.getInstance().getExpandStatus() != StatusEntity.Status.NORMAL) {
            finish();
            toOtherActivity(MainTabActivity.class);
            return;
        }

        // Added only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChooseStatusFragment()).commit();
        }
        UmengEventHandler.submitEvent(this, "SelectStateEntry");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including the one from StatusActivity's request code 100, are passed on to
        // whatever fragment sits in the content view.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChooseStatus(int status) {

    }

    @Override
    public void onChoosedStatus(int statusType, int dueDate) {
        getIntent().getBooleanExtra(ARG_FROM_USERCENTER, false);
        // Casting to long before multiplying keeps large values from overflowing int:
        // 1,500,000,000 becomes 1,500,000,000,000, and the -1 sent for type 3 becomes -1000.
        StatusActivity.toHereResult(this, statusType, ((long) dueDate) * 1000, false);
    }

    @Override
    public boolean onPreBackPressed(boolean shouldNavigateUp) {
        boolean isExit;
        if (!shouldNavigateUp)
        {
            isExit = true;
            exit();
        } else {
            isExit = super.onPreBackPressed(shouldNavigateUp);
        }
        return isExit;
    }

    /**
     * A press more than 2000 ms after the recorded time shows the quit tip and records the new
     * time, and a closer press finishes the activity. For example, a toast at 10,000 ms followed
     * by a press at 11,500 ms finishes. mExitTime starts at 0, so the first press always toasts.
     */
    public void exit(){
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            GlobalToast.showToast(this, R.string.tip_quit_app);
            mExitTime = System.currentTimeMillis();
        }else {
            finish();
        }
    }
}
