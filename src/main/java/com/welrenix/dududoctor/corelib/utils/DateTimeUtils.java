/*
 * Tells whether a Unix timestamp in seconds falls on the current calendar day in the device's
 * default time zone.
 */
package com.welrenix.dududoctor.corelib.utils;

import java.util.Calendar;

public class DateTimeUtils {
    /**
     * 判断秒级时间戳是否为今天
     *
     * @param second
     * @return
     */
    public static boolean isToday(int second) {
        Calendar now = Calendar.getInstance();
        Calendar that = Calendar.getInstance();
        // The long literal makes the multiply 64-bit; 2000000000 * 1000 would overflow an int.
        that.setTimeInMillis(second * 1000L);
        return now.get(Calendar.YEAR) == that.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == that.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == that.get(Calendar.DAY_OF_MONTH);
    }
}
