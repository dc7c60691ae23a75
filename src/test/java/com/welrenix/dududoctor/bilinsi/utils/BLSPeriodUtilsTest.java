/*
 * Calls BLSPeriodUtils directly for day colours and status text. Each colour case builds a
 * BLSPeriod from a tag and a status and reads the fill colour of the drawable returned for it. The
 * expected colour comes from the same colour resources, so a theme change in the resources would
 * not break the test.
 */
package com.welrenix.dududoctor.bilinsi.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The period rules: a day's colour follows its tag, an unrecorded day is black in the period
 * and white otherwise; a status gives its text, an unknown one "请选择".
 */
@RunWith(RobolectricTestRunner.class)
public class BLSPeriodUtilsTest {

    /**
     * The returned drawable is cast to GradientDrawable, so these cases rely on the utility
     * returning that type; the fill's default colour is compared.
     */
    private int colorOf(int tags, int status) {
        Context context = RuntimeEnvironment.getApplication();
        BLSPeriod period = new BLSPeriod();
        period.Tags = tags;
        period.Status = status;
        GradientDrawable drawable = (GradientDrawable) BLSPeriodUtils.getDrawableByStatus(context, period);
        return drawable.getColor().getDefaultColor();
    }

    private int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    @Test
    public void dayColourFollowsTagAndPeriod() {
        // The tag alone decides the colour here: both fertile tags give green2, whatever the mucus
        // status.
        assertEquals(color(R.color.bls_green2), colorOf(BLSTags.FENGZHIRI, BLSStatus.SHIHUA));
        assertEquals(color(R.color.bls_green2), colorOf(BLSTags.YIYUNQI, BLSStatus.NIANZHI));
        assertEquals(color(R.color.bls_yellow2), colorOf(BLSTags.ANQUANQI, BLSStatus.GANZAO));
        // With no tag, the JINGQI status gives black; with neither tag nor status, the day is
        // white.
        assertEquals(color(R.color.bls_black), colorOf(BLSTags.DEFAULT, BLSStatus.JINGQI));
        assertEquals(color(R.color.white), colorOf(BLSTags.DEFAULT, BLSStatus.DEFAULT));
    }

    @Test
    public void statusText() {
        assertEquals(BLSStatus.SHIHUA_VAL, BLSPeriodUtils.getStatusTextByStatus(BLSStatus.SHIHUA));
        // 99 is not a known status, so the default text comes back.
        assertEquals(BLSStatus.DEFAULT_VAL, BLSPeriodUtils.getStatusTextByStatus(99));
    }
}
