/*
 * Opens BMIDetailFragment through its toHere starter, for a pre-pregnancy weight of 50 kg and a
 * given BMI, and checks five texts for each BMI band. Every assertBand call builds its own
 * activity from the intent it just captured, so the calls are independent. Each needed gain equals
 * the target minus 50 kg; for example 62.88 - 50 = 12.88.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.app.Application;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The BMI detail page (BMIDetailFragment, as the BMI record page opens it) sets the gain target by the pre-pregnancy BMI band. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BMIDetailFragmentTest {

    /** bmi, target, need, first 12 weeks, weekly after them, for a pre-pregnancy weight of 50 kg. */
    private static void assertBand(float bmi, String... expected) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is started from the application and picked up from its shadow just below.
        BMIDetailFragment.toHere(app, 50f, bmi, true);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets the page's posted updates run before any text is read.
        UserTestSupport.idle(50);
        // The ids line up, one for one, with the order of the expected strings. Passing fewer than
        // five strings throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.tv_bmi, R.id.tv_weight_target, R.id.tv_weight_need, R.id.tv_weight_week1, R.id.tv_weight_week2};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void gainTargetFollowsTheBmiBand() {
        // A server is started but no user logs in; the page works only from the weight and BMI it
        // is given.
        UserTestSupport.startServerLoggedOut();
        assertBand(18.4f, "您孕前BMI是18.4", "62.88~68.66kg", "需增重 12.88~18.66kg", "共+1.00~3.00kg", "每周+0.44~0.58kg");
        // a BMI on a band's bound belongs to the band above it
        assertBand(18.5f, "您孕前BMI是18.5", "60.45~66.50kg", "需增重 10.45~16.50kg", "共+1.00~3.00kg", "每周+0.35~0.50kg");
        // An integer-valued BMI is still shown with one decimal, as "24.0".
        assertBand(24f, "您孕前BMI是24.0", "57.21~61.91kg", "需增重 7.21~11.91kg", "共+1.00~3.00kg", "每周+0.23~0.33kg");
        // The highest band checked lowers the first-12-weeks range to 0.20~2.00 kg.
        assertBand(28f, "您孕前BMI是28.0", "54.79~59.29kg", "需增重 4.79~9.29kg", "共+0.20~2.00kg", "每周+0.17~0.27kg");
    }
}
