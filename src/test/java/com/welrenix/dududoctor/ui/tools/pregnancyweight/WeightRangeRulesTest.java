/*
 * Pins BMIRangeFragment.getWeightRange, which returns 41 (low, high) pairs for weeks 0 to 40. Week
 * 0 is the start weight, and weeks 1 to 13 share one total first-phase gain. From week 14 on, a
 * weekly gain chosen by the BMI band is added.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.support.v4.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The weekly recommended weight range by pre-pregnancy BMI band (BMIRangeFragment.getWeightRange). */
@RunWith(RobolectricTestRunner.class)
public class WeightRangeRulesTest {

    private static void assertPair(float lo, float hi, Pair<Float, Float> p) {
        assertEquals(lo, p.first, 0.001f);
        assertEquals(hi, p.second, 0.001f);
    }

    @Test
    public void normalBandGivesFirstPhaseTotalThenWeeklyGain() {
        List<Pair<Float, Float>> w = BMIRangeFragment.getWeightRange(20f, 50f);
        assertEquals(41, w.size());
        assertPair(50f, 50f, w.get(0));
        assertPair(51f, 53f, w.get(1));
        assertPair(51f, 53f, w.get(13));
        // For BMI 20 and 50 kg, week 14 is 51 + 0.35 and 53 + 0.5. Week 40 adds 27 such weeks: 51
        // + 9.45 = 60.45 and 53 + 13.5 = 66.5.
        assertPair(51.35f, 53.5f, w.get(14));
        assertPair(60.45f, 66.5f, w.get(40));
    }

    @Test
    public void bandBoundsAreStrictLessThan() {
        // 18.5 is in the second band (0.35..0.5 a week), below it the first (0.44..0.58)
        assertPair(51.35f, 53.5f, BMIRangeFragment.getWeightRange(18.5f, 50f).get(14));
        assertPair(51.44f, 53.58f, BMIRangeFragment.getWeightRange(18.4f, 50f).get(14));
        // BMI 24 already falls in the next band, which adds 0.23 to 0.33 a week.
        assertPair(51.23f, 53.33f, BMIRangeFragment.getWeightRange(24f, 50f).get(14));
    }

    @Test
    public void topBandLowersFirstPhaseGain() {
        List<Pair<Float, Float>> w = BMIRangeFragment.getWeightRange(28f, 80f);
        // At BMI 28 the first phase adds only 0.2 to 2 kg, and week 14 adds 0.17 to 0.27 on top of
        // that.
        assertPair(80.2f, 82f, w.get(13));
        assertPair(80.37f, 82.27f, w.get(14));
    }
}
