/*
 * Checks two ways into the growth detail screen. In the first, two weight records are stored, the
 * growth module is opened and the summary's weight section is followed; the test then reads the
 * shown weight and steps back with the previous button. In the second, the detail screen opens
 * directly for a baby with no records and the latest-record button is pressed. Each screen is
 * built from the intent its predecessor started, since Robolectric records started activities
 * instead of launching them.
 */
package com.welrenix.patient.growth.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.growth.GrowthTestSupport.babyUser;
import static com.welrenix.patient.growth.GrowthTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The summary's weight section opens GrowthDetailMainFragment on the weight tab of the baby's
 * year: it shows the newest record first and steps back to the earlier one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class GrowthDetailMainFragmentTest {

    @Test
    public void weightTabStepsThroughTheYearsRecords() throws Exception {
        Patient patient = babyUser("13800001705", 182, 1);
        // 7000 g is the older record, as the newest-first order below shows. Weights show as
        // kilograms with two decimals, so 7000 reads 7.00kg and 7930 reads 7.93kg.
        record(patient, 30, 7000, 0, 0);
        record(patient, 0, 7930, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        ItemToolsHandler.toGrowthModule(app);
        SingleFragmentActivity summary = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(500);
        summary.findViewById(R.id.section_weight).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        // SingleFragmentActivity is told its fragment by class name in an extra, so the target is
        // checked through that extra rather than the component.
        assertEquals(GrowthDetailMainFragment.class.getName(), next.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        SingleFragmentActivity detail = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().visible().get();
        TextView data = (TextView) detail.findViewById(R.id.tv_data);
        // The newest record, 7930 g, is shown first; the text arrives asynchronously, hence the
        // polling.
        waitUntil(() -> "7.93kg".equals(String.valueOf(data.getText())));
        // The previous button steps back one record, to the older 7000 g one.
        detail.findViewById(R.id.iv_pre).performClick();
        waitUntil(() -> "7.00kg".equals(String.valueOf(data.getText())));
    }

    @Test
    public void backToLatestWithoutRecordsKeepsThePage() throws Exception {
        // Only the account exists; no record is stored for this baby.
        babyUser("13800001710", 182, 1);
        Application app = RuntimeEnvironment.getApplication();
        GrowthDetailMainFragment.toHere(app, 0, BabyAgeRange.ONE);
        SingleFragmentActivity detail = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        idle(500);
        // With no record to jump to, the button must leave the page as it was.
        detail.findViewById(R.id.iv_to_new_record).performClick();
        // The day label keeps its empty "---" text instead of showing a record's day.
        assertEquals("---", String.valueOf(((TextView) detail.findViewById(R.id.tv_baby_day)).getText()));
    }
}
