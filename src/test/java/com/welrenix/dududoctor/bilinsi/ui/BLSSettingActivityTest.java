/*
 * Fills BLSSettingActivity's form through its picker callbacks and checks what Complete produces.
 * The form is built from the intent that intent2Here starts from the application context. Each of
 * the three fields is set through its callback, and Complete stays disabled until all three hold
 * values. Complete saves the period on the server and locally, starts BLSRecordActivity and
 * finishes. That record screen then shows the tip for a set-up but unrecorded cycle.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.login;
import static com.welrenix.dududoctor.user.UserTestSupport.startServerLoggedOut;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First-time initialisation on BLSSettingActivity: Complete waits for start, cycle and period
 * length; the settings reach the server and the record screen opens on the new period with its tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BLSSettingActivityTest {

    @Test
    public void settingsStartTheFirstPeriod() throws Exception {
        startServerLoggedOut();
        Patient patient = login("13800001709");
        Application app = RuntimeEnvironment.getApplication();
        BLSSettingActivity.intent2Here(app, 0, 0, 0, 0);
        // intent2Here starts the activity itself, so its intent is taken from the application's
        // started-activity queue and built by hand.
        BLSSettingActivity setting = Robolectric.buildActivity(BLSSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(setting.findViewById(R.id.btn_complete).isEnabled()); // the empty form

        // Two days ago in milliseconds; the long literal keeps the product in long arithmetic.
        long start = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        // The date picker's callback is called directly with the start field's id; the label
        // string plays no part in what is checked.
        setting.onCalenderDateChoosed(R.id.view_begin, "", start);
        // onItemChoosed gets no view id, so selectedView tells it which field the chosen value
        // fills.
        setting.selectedView = R.id.view_cycle_duration;
        setting.onItemChoosed(0, 30, "30天");
        // Start and cycle are set, but the period length is still missing.
        assertFalse(setting.findViewById(R.id.btn_complete).isEnabled());
        setting.selectedView = R.id.view_menstrual_duration;
        setting.onItemChoosed(0, 5, "5天");
        assertTrue(setting.findViewById(R.id.btn_complete).isEnabled());
        setting.findViewById(R.id.btn_complete).performClick();
        // The screen finishes only after the save returns and the record screen has been started.
        waitUntil(setting::isFinishing);

        Intent record = shadowOf(setting).getNextStartedActivity();
        assertEquals(BLSRecordActivity.class.getName(), record.getComponent().getClassName());
        BLSInitInfo saved = await(RestApi.newInstance().getBLSInitInfo(patient.UserId)).Result;
        // Period 1, cycle 30 and 5 days read back from the server confirm that the values came
        // from the form, not from the intent's zeros.
        assertEquals(1, saved.PeriodNum);
        assertEquals(30, saved.MenstrualCycle);
        assertEquals(5, saved.MenstrualDays);
        assertEquals(1, LocalBLSConfigUtils.getBLSInitInfo().PeriodNum);

        // the record screen's welcome tip for a Billings cycle: the settings are done, the status is asked for
        Robolectric.buildActivity(BLSRecordActivity.class, record).setup();
        // The tip dialog appears asynchronously, so the test polls for a dialog that has a content
        // text view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(app.getString(R.string.tips_init_status), tip.getText().toString());
        assertNotEquals(app.getString(R.string.tips_init_bls), tip.getText().toString());
    }
}
