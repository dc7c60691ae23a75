package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The date, time and string rules that the screens build their texts and checks on.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    private static long day(int year, int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth, hour, 30);
        return c.getTimeInMillis();
    }

    @Test
    public void ageIsCountedInCalendarYearsMonthsAndDays() {
        // same day: a newborn's "0天"
        assertArrayEquals(new int[]{0, 0, 0}, DateFormatUtil.get_Y_M_D(day(2017, 3, 5, 8), day(2017, 3, 5, 23)));
        // a short month: Jan 31 -> Mar 1 is one month and one day
        assertArrayEquals(new int[]{0, 1, 1}, DateFormatUtil.get_Y_M_D(day(2017, 1, 31, 10), day(2017, 3, 1, 10)));
        // the day before the birthday is still 0 years, 11 months
        assertArrayEquals(new int[]{0, 11, 30}, DateFormatUtil.get_Y_M_D(day(2016, 6, 15, 10), day(2017, 6, 14, 10)));
        assertArrayEquals(new int[]{1, 0, 0}, DateFormatUtil.get_Y_M_D(day(2016, 6, 15, 10), day(2017, 6, 15, 9)));
    }

    @Test
    public void datesAreCutToMidnightAndFormatted() {
        assertEquals(day(2017, 6, 1, 0) - 30 * 60 * 1000, DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(day(2017, 6, 1, 18)));
        assertEquals("2017年06月01日", DateFormatUtil.formatTo_yyyy_MM_dd_1(day(2017, 6, 1, 18)));
        assertEquals("2017-06-01", DateFormatUtil.formatTo_yyyy_MM_dd(day(2017, 6, 1, 18)));
    }

    @Test
    public void todayAndBabyAgeTexts() {
        assertTrue(TimeUtils.isToday((int) (System.currentTimeMillis() / 1000)));
        assertFalse(TimeUtils.isToday((int) (System.currentTimeMillis() / 1000 - 24 * 3600)));
        assertEquals("", TimeUtils.formatTime(0, "yyyy"));

        Context context = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);
        String threeMonthsAgo = new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime());
        assertEquals("3个月", TimeUtils.getUserAge(context, threeMonthsAgo));
        c.add(Calendar.MONTH, -24);
        assertEquals("2岁", TimeUtils.getUserAge(context, new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime())));
        assertEquals("不是日期", TimeUtils.getUserAge(context, "不是日期"));
    }

    @Test
    public void phoneNamesAndNumbers() {
        assertTrue(StringUtils.isMobileNo("13812345678"));
        assertFalse(StringUtils.isMobileNo("1381234567"));
        assertFalse(StringUtils.isMobileNo("23812345678"));
        assertEquals("138****5678", StringUtils.hideMobileNoWithMid("13812345678"));
        assertEquals("小红", StringUtils.hideMobileNoWithMid("小红"));
        assertEquals("紫色用户", StringUtils.getShortName("", 4, "紫色用户"));
        assertEquals("一二三四...", StringUtils.getShortName("一二三四五", 4, "紫色用户"));
        assertEquals(3, StringUtils.tryParseInt("3", 0));
        assertEquals(0, StringUtils.tryParseInt("x", 0));
        assertEquals(0, StringUtils.tryParseInt(null, 0));
    }

    @Test
    public void urlParametersAreAppendedAndRead() {
        Map<String, String> params = new TreeMap<>();
        params.put("transfer_index", "2");
        params.put("transfer_type", "topic");
        String url = UrlUtils.appendParamWithUrl("https://web.example/spa/a/index.html#/topic?topicId=7", params);
        assertEquals("https://web.example/spa/a/index.html#/topic?topicId=7&transfer_index=2&transfer_type=topic", url);
        assertEquals("https://web.example/a.html?x=1", UrlUtils.appendParamWithUrl("https://web.example/a.html", new HashMap<String, String>() {{
            put("x", "1");
        }}));
        assertEquals("7", UrlUtils.queryParamByKey(url, "topicId"));
        assertEquals("topic", UrlUtils.queryParamByKey(url, "transfer_type"));
        assertNull(UrlUtils.queryParamByKey(url, "missing"));
    }
}
