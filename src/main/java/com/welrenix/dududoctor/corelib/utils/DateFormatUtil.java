/*
 * Formats timestamps with SimpleDateFormat in the default locale and time zone. It can also cut a
 * timestamp to local midnight, and measure the calendar span between two days as whole years,
 * months and days. Each format call builds a new SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.welrenix.dududoctor.corelib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtil {

    public static String formatTo(String pattern, long milliSeconds) {
        return formatTo(pattern, new Date(milliSeconds));
    }

    public static String formatTo(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 2017-06-01
     */
    public static String formatTo_yyyy_MM_dd(long milliSeconds) {
        return formatTo("yyyy-MM-dd", milliSeconds);
    }

    public static String formatTo_yyyy_MM_dd(Date date) {
        return formatTo("yyyy-MM-dd", date);
    }

    /**
     * 2017年06月01日
     */
    public static String formatTo_yyyy_MM_dd_1(long milliSeconds) {
        return formatTo("yyyy年MM月dd日", milliSeconds);
    }

    /**
     * 2017-06-01 10:30
     */
    public static String formatTo_yyyy_MM_dd_HH_mm(Date date) {
        return formatTo("yyyy-MM-dd HH:mm", date);
    }

    /**
     * 当天零点的毫秒数
     */
    public static long clear_Hour_Minute_Second_MilliseSeccond(long milliSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        // Calendar.getInstance uses the default time zone, so the same instant can map to
        // different midnights on devices set to different zones.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 从start到end经过的 [年, 月, 日] (按日历计算, 如 1月31日 到 3月1日 为 0年1月1日)
     */
    public static int[] get_Y_M_D(long start, long end) {
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(clear_Hour_Minute_Second_MilliseSeccond(start));
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(clear_Hour_Minute_Second_MilliseSeccond(end));
        int months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        // A month only counts once the end's day of month reaches the start's. For example, Jan 31
        // to Mar 1 first gives 2 months, cut to 1 here because day 1 comes before day 31.
        if (e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // 整月之后剩下的天数
        s.add(Calendar.MONTH, months);
        // Adding the whole months to the start clamps to the month's last day: Jan 31 plus one
        // month is Feb 28 in a common year, leaving 1 day to Mar 1. Rounding absorbs 23 or 25 hour
        // days around daylight saving changes.
        int days = Math.round((e.getTimeInMillis() - s.getTimeInMillis()) / (24 * 3600 * 1000f));
        return new int[]{months / 12, months % 12, days};
    }
}
