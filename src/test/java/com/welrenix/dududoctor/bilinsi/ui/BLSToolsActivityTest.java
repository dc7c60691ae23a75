/*
 * Opens BLSToolsActivity for a newly logged-in account with no BLS data and checks that it starts
 * BLSSettingActivity. The settings screen is then built from that same intent, and the test checks
 * that its start-date field is present.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.login;
import static com.welrenix.dududoctor.user.UserTestSupport.startServerLoggedOut;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The today tab's BLS tool: a user who has never set up BLS is led from BLSToolsActivity to the
 * period settings, which open with their fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BLSToolsActivityTest {

    @Test
    public void firstTimeLeadsToSettings() throws Exception {
        startServerLoggedOut();
        // A fresh server and a new login leave the account without any BLS setup.
        login("13800000142");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BLSToolsActivity.class).setup();
        // A one-element array lets the polling lambda store the intent it finds.
        final Intent[] next = new Intent[1];
        // The start happens after the tools screen's own load, so the test polls until an activity
        // start appears.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BLSSettingActivity.class.getName(), next[0].getComponent().getClassName());

        BLSSettingActivity setting = Robolectric.buildActivity(BLSSettingActivity.class, next[0]).setup().get();
        View begin = setting.findViewById(R.id.view_begin);
        assertNotNull(begin);
    }
}
