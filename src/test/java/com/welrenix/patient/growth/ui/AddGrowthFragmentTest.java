/*
 * Opens AddGrowthFragment in SingleFragmentOfResizeActivity, types values into its fields and
 * reads back what the server stored for today. Each test creates its own baby user through
 * babyUser, which restarts the server, so no test sees another test's records. The open helper
 * adds a pause for loading after setup. The save helper taps done, waits for the screen to close,
 * then fetches today's record.
 */
package com.welrenix.patient.growth.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.network.RestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.growth.GrowthTestSupport.babyUser;
import static com.welrenix.patient.growth.GrowthTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a record from the growth summary: kg and cm are sent as grams and tenths of a cm, a
 * standing height is stored as lying length (+0.7 cm) before age 2, and values outside the age
 * range's bounds (range_boy) are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class AddGrowthFragmentTest {

    private SingleFragmentOfResizeActivity open(Intent intent) throws InterruptedException {
        SingleFragmentOfResizeActivity activity = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, intent).setup().get();
        // The half-second idle lets the fragment finish its startup requests and layout before the
        // test touches its fields.
        idle(500);
        return activity;
    }

    private GrowthRecord today(Patient patient) throws InterruptedException {
        // Fetches the record for the current day by a timestamp in seconds. The result is null
        // when nothing was saved, which the weight-refusal test asserts.
        return await(RestApi.newInstance().getGrowthRecordByDay(patient.UserId, System.currentTimeMillis() / 1000L)).Result;
    }

    /** Taps done, waits for the screen to close and reads back today's record from the server. */
    private GrowthRecord save(SingleFragmentOfResizeActivity activity, Patient patient) throws InterruptedException {
        activity.findViewById(R.id.btn_done).performClick();
        // The screen finishes only after a save, so once it is finishing the record can be read
        // back.
        waitUntil(activity::isFinishing);
        return today(patient);
    }

    @Test
    public void recordFromSummaryIsSaved() throws Exception {
        // A baby of 182 days, well under the age of 2, with gender 1.
        Patient patient = babyUser("13800001702", 182, 1);
        Application app = RuntimeEnvironment.getApplication();
        // The tools entry starts the growth summary from the Application, and
        // getNextStartedActivity on the Application retrieves that intent.
        ItemToolsHandler.toGrowthModule(app);
        SingleFragmentActivity summary = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(500);
        summary.findViewById(R.id.btn_add_record).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        // The add button opens the activity with AddGrowthFragment named in the CLASS_FRAGMENT
        // extra.
        assertEquals(AddGrowthFragment.class.getName(), next.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        SingleFragmentOfResizeActivity activity = open(next);
        // The done button stays disabled until a value is entered.
        assertFalse(activity.findViewById(R.id.btn_done).isEnabled());
        ((EditText) activity.findViewById(R.id.et_weight)).setText("8.5");
        ((EditText) activity.findViewById(R.id.et_height)).setText("70");
        ((EditText) activity.findViewById(R.id.et_head)).setText("43.5");
        GrowthRecord saved = save(activity, patient);
        // The entered values are stored in grams and tenths of a cm: 8.5 kg becomes 8500, 70 cm
        // becomes 700 and 43.5 cm becomes 435. BMI is 8.5 / 0.7² = 8.5 / 0.49.
        assertEquals(8500, saved.Weight);
        assertEquals(700, saved.Height);
        assertEquals(435, saved.Head);
        assertEquals(8.5f / 0.49f, saved.BMI, 0.01f);
    }

    @Test
    public void standingHeightIsSavedAsLyingLength() throws Exception {
        Patient patient = babyUser("13800001703", 182, 1);
        Application app = RuntimeEnvironment.getApplication();
        AddGrowthFragment.toHere(app);
        SingleFragmentOfResizeActivity activity = open(shadowOf(app).getNextStartedActivity());
        // This tag switches the height entry to standing height.
        activity.findViewById(R.id.tag_height).performClick();
        ((EditText) activity.findViewById(R.id.et_height)).setText("75.3");
        // A standing 75.3 cm is stored as 75.3 + 0.7 = 76.0 cm, which is 760 tenths of a cm.
        assertEquals(760, save(activity, patient).Height);
    }

    @Test
    public void todaysRecordKeepsItsValuesInACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The finally block restores the previous
        // default so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Patient patient = babyUser("13800001711", 182, 1);
            // Saves a record for today with 8500 g and 700 tenths of a cm and no head value, so
            // the screen opens with that record's values filled in.
            record(patient, 0, 8500, 700, 0);
            Application app = RuntimeEnvironment.getApplication();
            AddGrowthFragment.toHere(app);
            SingleFragmentOfResizeActivity activity = open(shadowOf(app).getNextStartedActivity());
            EditText weight = (EditText) activity.findViewById(R.id.et_weight);
            // Waits until the fragment has filled the weight field from today's record.
            waitUntil(() -> weight.length() > 0);
            ((EditText) activity.findViewById(R.id.et_head)).setText("43.5");
            // The saved weight and height must come back unchanged after being shown as
            // comma-decimal text and read back in.
            GrowthRecord saved = save(activity, patient);
            assertEquals(8500, saved.Weight);
            assertEquals(700, saved.Height);
            assertEquals(435, saved.Head);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void impossibleWeightIsRefused() throws Exception {
        Patient patient = babyUser("13800001704", 182, 1);
        Application app = RuntimeEnvironment.getApplication();
        AddGrowthFragment.toHere(app);
        SingleFragmentOfResizeActivity activity = open(shadowOf(app).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.et_weight)).setText("30");
        activity.findViewById(R.id.btn_done).performClick();
        idle(500);

        // The refusal is shown as a toast, and the test compares its exact text.
        assertEquals("数值超出范围，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refused value never reached the server: there is no record for today.
        assertNull(today(patient));
    }
}
