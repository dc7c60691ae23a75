/*
 * Drives the weight tool's entry screen through both of its outcomes against the local StubServer.
 * Each test logs in a fresh phone number and stores an expand status and due date in
 * LocalPublicConfig. It then opens the entry through ToolsFragment.toWeightInitMgrUi and builds
 * the activity from the Intent that call started. For status 1 the entry finishes itself and
 * starts a page chosen by what the server holds: no BMI yet, a BMI only, or a BMI plus a weight.
 * For status 3 it shows a tips dialog instead, and confirming that dialog closes the entry and
 * sets a cache flag.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weight tool's entry (WeightInitFragment, as the tools list and push 20 open it through
 * ToolsFragment.toWeightInitMgrUi) leads a pregnant user to the page her records on the REST stand-in call for,
 * and shows other users the tips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WeightInitFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server is started and the local patient is cleared before every test, so the test's
        // own login is the only session.
        UserTestSupport.startServerLoggedOut();
    }

    private SingleFragmentOfDialogStyleActivity open(int status) {
        // The due date is in epoch seconds, 100 days of 86400 s from now.
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(status, System.currentTimeMillis() / 1000L + 100 * 86400L);
        ToolsFragment.toWeightInitMgrUi(app);
        // toWeightInitMgrUi only starts an Intent, so the entry activity is built from that Intent
        // to receive the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SingleFragmentOfDialogStyleActivity.class, intent).setup().get();
    }

    /** Opens the entry and returns the page it leads to; the entry closes itself. */
    private Intent next() throws Exception {
        SingleFragmentOfDialogStyleActivity entry = open(1);
        // What the entry started is read only once the entry is finishing, and waitUntil runs the
        // main looper until then.
        UserTestSupport.waitUntil(entry::isFinishing);
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void pregnantUserIsLedByHerRecords() throws Exception {
        Patient p = UserTestSupport.login("13800000121");
        // With no BMI saved, the entry leads to BMIRecordFragment hosted in the resize variant of
        // the single-fragment activity.
        Intent bmi = next();
        assertEquals(SingleFragmentOfResizeActivity.class.getName(), bmi.getComponent().getClassName());
        assertEquals(BMIRecordFragment.class.getName(), bmi.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        // 160 cm and 50 kg give a BMI of 50 / 1.6² ≈ 19.53, and the arguments below show it
        // reaches the record page as 19.5.
        UserTestSupport.await(RestApi.newInstance().saveWeightToolBMI(new BMIEtcParam(p.UserId, 160f, 50f)));
        Intent record = next();
        assertEquals(WeightRecordFragment.class.getName(), record.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        Bundle args = record.getBundleExtra(SingleFragmentActivity.ARGUMENTS_TO_FRAGMENT);
        assertEquals(50f, args.getFloat("args_weight"), 0.001f);
        assertEquals(19.5f, args.getFloat("args_bmi"), 0.001f);

        // Once a weight is saved as well, a third pass through the entry leads straight to the
        // weight map.
        UserTestSupport.await(RestApi.newInstance().saveWeightToolWeight(new BMIEtcParam(p.UserId, 52f, System.currentTimeMillis() / 1000L)));
        assertEquals(WeightMapActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void otherStatusGetsTheTipsAndClosesWithThem() throws Exception {
        UserTestSupport.login("13800000122");
        SingleFragmentOfDialogStyleActivity entry = open(3);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(app.getResources().getStringArray(R.array.tips_tools)[0], ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
        tips.findViewById(R.id.btn_positive).performClick();
        // The click's effects run on the main looper, so it is idled before checking that the
        // entry finishes and that key_tips_tag_cache was set.
        UserTestSupport.idle(10);
        assertTrue(entry.isFinishing());
        assertTrue(LocalPublicConfig.getInstance().getBool("key_tips_tag_cache", false));
    }
}
