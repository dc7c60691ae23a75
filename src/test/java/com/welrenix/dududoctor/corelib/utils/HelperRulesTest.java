/*
 * Checks the small helper rules that other screens depend on. DateFormatUtil.get_Y_M_D turns two
 * timestamps into calendar years, months and days. StringUtils.isMobileNo accepts only 11-digit
 * numbers beginning with 1. UrlUtils appends parameters to a URL, including one whose query
 * follows a "#" route, and reads them back by key. The day helper builds local timestamps at a
 * chosen hour so that the age cases can show the time of day is ignored.
 */
package com.welrenix.dududoctor.corelib.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
 * The helper rules jobs rest on: a baby's age in years, months and days (the food tab's default age
 * stage, the stage list's today mark), the phone check of login, and the parameters a topic or
 * reading page gets after its route.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    /**
     * clear() resets every field first, including seconds and milliseconds, so the result depends
     * only on the arguments. The month is made zero-based for Calendar, and the minute is always
     * 30.
     */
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
        // The later time, 9:30, is an hour earlier in the day than the birth time, 10:30, yet the
        // result is still a full year. Only the calendar date counts.
        assertArrayEquals(new int[]{1, 0, 0}, DateFormatUtil.get_Y_M_D(day(2016, 6, 15, 10), day(2017, 6, 15, 9)));
    }

    @Test
    public void onlyElevenDigitNumbersStartingWith1AreMobileNumbers() {
        assertTrue(StringUtils.isMobileNo("13812345678"));
        // Ten digits fail even though the number starts with 1, and the next case fails with 11
        // digits but a leading 2.
        assertFalse(StringUtils.isMobileNo("1381234567"));
        assertFalse(StringUtils.isMobileNo("23812345678"));
    }

    @Test
    public void urlParametersAreAppendedAndRead() {
        // A TreeMap keeps the keys in alphabetical order, so the appended order, transfer_index
        // and then transfer_type, can be compared as an exact string.
        Map<String, String> params = new TreeMap<>();
        params.put("transfer_index", "2");
        params.put("transfer_type", "topic");
        // The URL already has a "?" after the "#" route, so new pairs are joined with "&".
        String url = UrlUtils.appendParamWithUrl("https://web.example/spa/a/index.html#/topic?topicId=7", params);
        assertEquals("https://web.example/spa/a/index.html#/topic?topicId=7&transfer_index=2&transfer_type=topic", url);
        // With no query, the first pair is added after "?". A single entry means the map's order
        // cannot change the result.
        assertEquals("https://web.example/a.html?x=1", UrlUtils.appendParamWithUrl("https://web.example/a.html", new HashMap<String, String>() {{
            put("x", "1");
        }}));
        // Reading works on the part after "#", where topicId lives, and a key that is not present
        // gives null rather than an empty string.
        assertEquals("7", UrlUtils.queryParamByKey(url, "topicId"));
        assertEquals("topic", UrlUtils.queryParamByKey(url, "transfer_type"));
        assertNull(UrlUtils.queryParamByKey(url, "missing"));
    }
}
