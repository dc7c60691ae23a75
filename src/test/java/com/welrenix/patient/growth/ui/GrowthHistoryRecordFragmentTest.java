/*
 * Follows the growth summary's link to the full record list and checks the RecyclerView's rows.
 * Two records are stored. The summary is built from the intent that
 * ItemToolsHandler.toGrowthModule starts, and the list screen is built from the intent the link
 * starts. Each row holds a weight item and a height item, read through the text helper by view id.
 */
package com.welrenix.patient.growth.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.patient.growth.R;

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
 * The summary's "all records" link lists every record, newest first, each with its values and
 * the percentiles of the WHO tables (a 182-day-old boy: 7.93 kg and 67.6 cm are the medians).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class GrowthHistoryRecordFragmentTest {

    /**
     * Reads the text of a TextView inside a row item; String.valueOf turns a null text into "null"
     * instead of throwing.
     */
    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    @Test
    public void recordsAreListedNewestFirst() throws Exception {
        Patient patient = babyUser("13800001707", 182, 1);
        // The record passed 60 is the older of the two and must end up in the second row.
        record(patient, 60, 6000, 0, 0);
        // 7930 g and 676 are the weight and height the class comment gives as medians (7.93 kg,
        // 67.6 cm), so both percentiles must read 50%.
        record(patient, 0, 7930, 676, 0);
        Application app = RuntimeEnvironment.getApplication();
        ItemToolsHandler.toGrowthModule(app);
        SingleFragmentActivity summary = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(500);
        summary.findViewById(R.id.tv_to_record).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(GrowthHistoryRecordFragment.class.getName(), next.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        SingleFragmentActivity history = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().visible().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        // Waits until the adapter holds both records and two child views are laid out; getChildAt
        // returns null before layout.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        View newest = list.getChildAt(0).findViewById(R.id.item_weight);
        assertEquals("7.93kg", text(newest, R.id.tv_data));
        assertEquals("50%", text(newest, R.id.tv_percent));
        // The height item of the same newest row carries its own percentile.
        assertEquals("50%", text(list.getChildAt(0).findViewById(R.id.item_height), R.id.tv_percent));
        // Row 1 holds the older 6000 g record, which confirms newest-first order.
        assertEquals("6.00kg", text(list.getChildAt(1).findViewById(R.id.item_weight), R.id.tv_data));
    }
}
