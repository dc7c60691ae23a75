/*
 * Reads the weight percentile table and range bounds straight from the app resources, with no
 * screen involved. The first test checks the table window for BabyAgeRange.TWO. The second passes
 * the output of StandardRange.getRangeBy through StandardData.getAgeRangBy and checks the bounds
 * it returns.
 */
package com.welrenix.patient.growth.utils;

import android.content.Context;

import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.StandardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lookups the charts and the add screen rest on: an age range's window of the WHO
 * percentile table (raw weight_for_age_*), and its bounds from range_* in whole kg.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardRangeTest {

    @Test
    public void secondYearReadsItsDaysWithThePercentiles() {
        StandardData data = StandardData.getStandardDataBy(RuntimeEnvironment.getApplication().getResources(), Girths.WEIGHT, 1, BabyAgeRange.TWO);

        assertArrayEquals(new int[]{3, 15, 50, 85, 97}, data.percentFlag);
        // The second-year window runs from day 366 to day 730 with one entry per day: 730 - 366 +
        // 1 = 365 entries.
        assertEquals(365, data.standardPercent.size());
        assertEquals(366, data.standardPercent.get(0).day);
        assertEquals(730, data.standardPercent.get(364).day);
        float[] p = data.standardPercent.get(0).percentData;
        // Within one day the values must rise with the percentile, so the 3rd lies below the 50th
        // and the 50th below the 97th.
        assertTrue(p[0] < p[2] && p[2] < p[4]);
    }

    @Test
    public void rangeIsScaledToGramsAndBackToWholeKilograms() {
        Context context = RuntimeEnvironment.getApplication();

        // For the second year the weight bounds come out as 6 and 18.
        assertArrayEquals(new int[]{6, 18}, StandardData.getAgeRangBy(Girths.WEIGHT, StandardRange.newInstance().getRangeBy(context, 1, BabyAgeRange.TWO)));
        // The ALL range starts lower, at 2.
        assertEquals(2, StandardData.getAgeRangBy(Girths.WEIGHT, StandardRange.newInstance().getRangeBy(context, 1, BabyAgeRange.ALL))[0]);
    }
}
