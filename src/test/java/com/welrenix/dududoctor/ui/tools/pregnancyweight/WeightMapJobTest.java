/*
 * Checks what the weight map shows for a patient whose BMI comes from 160 cm and 50 kg and whose
 * latest saved weight is 90 kg, far above the recommended range. The activity is built directly
 * with the fragment arguments the record page would pass. The test then waits for the weight text
 * to load from the server and compares the texts, the curve's range data and its user points, and
 * the chart's width.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightChartMapView;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.view.WeightMapView;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The weight map (WeightMapActivity) reads the weight saved on the REST stand-in, judges it against the week's
 * recommended range, names the next target range and draws the weekly points against the ranges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WeightMapJobTest {

    /**
     * Reads a private field by reflection, so the views' drawing data can be compared without
     * drawing; only the object's own class is searched, not its superclasses.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void showsSavedWeightAgainstRange() throws Exception {
        UserTestSupport.startServerLoggedOut();
        Patient p = UserTestSupport.login("13800000013");
        UserTestSupport.await(RestApi.newInstance().saveWeightToolBMI(new BMIEtcParam(p.UserId, 160f, 50f)));
        UserTestSupport.await(RestApi.newInstance().saveWeightToolWeight(new BMIEtcParam(p.UserId, 90f, System.currentTimeMillis() / 1000L)));

        // The arguments 50 kg and 19.53 are the same pair that dataMaps is later compared against
        // through BMIRangeFragment.getWeightRange(19.53f, 50f).
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), WeightMapActivity.class,
                WeightMapFragment.class, WeightMapFragment.getArgs(50f, 19.53f));
        WeightMapActivity activity = Robolectric.buildActivity(WeightMapActivity.class, intent).setup().get();
        final TextView weight = (TextView) activity.findViewById(R.id.tv_weight);
        // The weight arrives in a server reply, so the text stays empty until that reply is
        // handled on the main looper.
        UserTestSupport.waitUntil(() -> weight.getText().length() > 0);
        assertEquals("90.00kg", weight.getText().toString());
        // A 90 kg reading against a 50 kg start lies above the week's range, and that selects this
        // advice text.
        assertEquals("增重过快，减少些高热量食物，饭后再散散步。", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        // week 0: the target is week 12's range (weights.get(13)); the curve starts at the week's point
        assertEquals("孕12周目标", ((TextView) activity.findViewById(R.id.tv_nextWeekTargetTitle)).getText().toString());
        assertEquals("51.00~53.00kg", ((TextView) activity.findViewById(R.id.tv_nextWeekTarget)).getText().toString());
        assertEquals("截止孕12周+6天，不宜继续增重", ((TextView) activity.findViewById(R.id.tv_nextWeekTargetInfo)).getText().toString());
        WeightMapView curve = (WeightMapView) activity.findViewById(R.id.weightMapView);
        assertEquals(BMIRangeFragment.getWeightRange(19.53f, 50f), field(curve, "dataMaps"));
        // userData holds the single saved point, week 0 followed by 90 kg.
        assertArrayEquals(new float[]{0f, 90f}, (float[]) field(curve, "userData"), 0.001f);
        // Idling 100 ms of looper time lets the chart's layout run before its width is read.
        UserTestSupport.idle(100);
        WeightChartMapView chart = (WeightChartMapView) activity.findViewById(R.id.weightChartMapView);
        assertTrue(chart.getWidth() > activity.getWindow().getDecorView().getWidth()); // the weeks scroll; at 0 wide nothing is drawn
    }
}
