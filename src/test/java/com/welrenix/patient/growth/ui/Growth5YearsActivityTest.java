/*
 * Drives the growth detail screen out to the five-year chart and back under Robolectric. A record
 * is stored first, and the detail screen is built from the intent that
 * GrowthDetailMainFragment.toHere starts. The test triggers the toolbar action and builds the
 * chart from the intent it recorded. After picking the height section and the portrait handle in
 * the chart and destroying it, the detail screen, which stays alive throughout, must land on its
 * second tab. The idle calls give the screens' asynchronous loading time to settle between steps.
 */
package com.welrenix.patient.growth.ui;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.patient.growth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.growth.GrowthTestSupport.babyUser;
import static com.welrenix.patient.growth.GrowthTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen's toolbar action opens the five-year chart (Growth5YearsActivity) on the
 * current measurement; the measurement picked there is the one the detail screen shows on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class Growth5YearsActivityTest {

    @Test
    public void measurementPickedInFiveYearsIsShownOnReturn() throws Exception {
        // Stored before any screen is built, so the screens find it when they load.
        record(babyUser("13800001706", 400, 0), 0, 10000, 780, 450);
        Application app = RuntimeEnvironment.getApplication();
        GrowthDetailMainFragment.toHere(app, 0, 2);
        // toHere only records a started activity on the application; the test takes that intent
        // from the shadow and builds the host itself, made visible so the toolbar and tabs exist
        // for the clicks below.
        SingleFragmentActivity detail = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        idle(500);
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_do, 0);
        // Robolectric records the started intent instead of launching it, so the chart is checked
        // by class name and then built by hand from the same intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Growth5YearsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<Growth5YearsActivity> years = Robolectric.buildActivity(Growth5YearsActivity.class, next).setup();
        idle(500);
        // Selecting the height section changes the chart's title, and the check below confirms the
        // click landed before the handle is pressed.
        years.get().findViewById(R.id.section_tab_height).performClick();
        idle(100);
        assertEquals("身高", String.valueOf(((TextView) years.get().findViewById(R.id.tv_title)).getText()));
        years.get().findViewById(R.id.iv_handle_portrait).performClick();
        // The detail screen is expected to change only after the chart has gone through pause,
        // stop and destroy.
        years.pause().stop().destroy();

        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout);
        // Position 1 is the second tab; it is polled because the detail screen updates
        // asynchronously.
        waitUntil(() -> tabs.getSelectedTabPosition() == 1);
    }
}
