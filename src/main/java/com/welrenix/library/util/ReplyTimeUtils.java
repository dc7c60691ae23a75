/*
 * Formats a past time as a Chinese display string relative to now. The same day shows only 上午/下午
 * with HH:mm, the same year shows month and day plus the time, and other years show the full date.
 * One entry point takes a seconds timestamp and the other a "yyyy-MM-dd HH:mm:ss" string. For
 * other years the string version omits the time, while the timestamp version appends it with no
 * space. Both compare fields in the default time zone through Calendar.
 */
package com.welrenix.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Tools: Reply Time calculator
 *
 */
public class ReplyTimeUtils {
    static final SimpleDateFormat ORIGINAL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    static final SimpleDateFormat OLD_YEAR_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    static final SimpleDateFormat OLD_MONTH_TIME_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /**
     * 时间戳（秒）
     * @param timestamp
     * @return
     * @throws ParseException
     */
    public static String getRightTime(long timestamp) throws ParseException {
        Calendar oldCalendar = Calendar.getInstance();
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        oldCalendar.setTime(new Date(timestamp * 1000));
        //当前时间
        Calendar currentCalendar = Calendar.getInstance();
        if (oldCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)) {// 跨年
            return OLD_YEAR_TIME_FORMAT.format(oldCalendar.getTime()) + getTimeStr(oldCalendar);//xx年xx月xx日 xx:xx
        } else if (oldCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {// 同天
            return getTimeStr(oldCalendar); //xx:xx
        } else {
            return OLD_MONTH_TIME_FORMAT.format(oldCalendar.getTime()).toString() + " " + getTimeStr(oldCalendar);//xx月xx日 xx:xx
        }
    }

    public static String getRightTime(String time) throws ParseException {
        Calendar oldCalendar = Calendar.getInstance();
        // Throws ParseException if the text does not match yyyy-MM-dd HH:mm:ss.
        oldCalendar.setTime(ORIGINAL_FORMAT.parse(time));
        Calendar currentCalendar = Calendar.getInstance();

        if (oldCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)) {// 跨年
            return OLD_YEAR_TIME_FORMAT.format(oldCalendar.getTime());//xx年xx月xx日
        } else if (oldCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {// 同天
            return getTimeStr(oldCalendar);
        } else {
            return OLD_MONTH_TIME_FORMAT.format(oldCalendar.getTime()).toString()+" "+getTimeStr(oldCalendar);//xx月xx日 xx:xx
        }
    }

    private static String getTimeStr(Calendar calendar){
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The hour stays in 24-hour form under the 上午/下午 prefix, so 14:05 becomes 下午14:05 and 9:03
        // becomes 上午09:03.
        String time = hour < 10 ? "0" + hour : "" + hour;
        time += ":";
        time += minute < 10 ? "0" + minute : minute;
        return (calendar.get(Calendar.AM_PM)== Calendar.AM) ? "上午"+time : "下午"+time;
    }


}
