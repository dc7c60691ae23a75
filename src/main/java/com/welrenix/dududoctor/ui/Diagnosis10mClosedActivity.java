/*
 * Hosts a single-fragment screen and stops status updates through StatusUpdateService when
 * created. Both the navigation press and finish open MainTabActivity, and finish suppresses the
 * animations around that switch.
 */
package com.welrenix.dududoctor.ui;

import android.os.Bundle;

import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

public class Diagnosis10mClosedActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUpdateService.stopUpdate(this);
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        toOtherActivity(MainTabActivity.class);
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition(0, 0) after finishing and again after starting the
        // main tab removes both the exit and the enter animation.
        overridePendingTransition(0, 0);
        toOtherActivity(MainTabActivity.class);
        overridePendingTransition(0, 0);
    }
}
