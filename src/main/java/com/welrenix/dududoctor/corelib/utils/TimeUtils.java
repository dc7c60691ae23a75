package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    //时间戳转化为时间
    public static String formatTime(long time, String format) {
        // Zero and negative timestamps are treated as unset and give "".
        if (time <= 0)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * 获取宝宝的年龄
     * @param birth "yyyy-MM"字符串
     */
    public static String getUserAge(Context context, String birth) {
        if (TextUtils.isEmpty(birth)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(sdf.parse(birth));
            // Calendar.MONTH is 0-based, hence +1 to pass a month in 1..12. An unparsable birth
            // string is returned unchanged.
            return getUserAge(context, time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1);
        } catch (ParseException e) {
            return birth;
        }
    }

    /**
     * selMonth is 1..12. A negative month difference borrows a year. A year difference of 1 with a
     * month difference of -3 gives 9 months, and year 2 with month -1 gives 1 year. Zero or
     * negative results fall to the neonatal text.
     */
    private static String getUserAge(Context context, int selYear, int selMonth) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) - selYear;
        int month = c.get(Calendar.MONTH) + 1 - selMonth;

        String age;
        if (year > 1) {
            // year>=2   a岁
            age = context.getString(R.string.tip_age_format1, year - (month >= 0 ? 0 : 1));
        } else if (year == 1) {
            if (month >= 0) {
                //month>=0   a岁
                age = context.getString(R.string.tip_age_format1, year);
            } else {
                //month<0    a个月
                age = context.getString(R.string.tip_age_format2, month + 12);
            }
        } else {
            if (month > 0) {
                // year==0  && month>0  a月
                age = context.getString(R.string.tip_age_format2, month);
            } else {
                age = context.getString(R.string.tip_neonatal);
            }
        }

        return age;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus one indexes the array.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String getWeekOfDate(int week) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // week follows Calendar numbering 1..7 with 1 as Sunday.
        int w = week - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String getWeekOfDate2(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    /**
     * 判断时间戳是否是当天
     *
     * @param timeSecond 时间戳（秒）
     */
    public static boolean isToday(int timeSecond) {
        Calendar calendar = Calendar.getInstance();
        // An int times 1000L is computed as long, avoiding int overflow for second timestamps.
        calendar.setTimeInMillis(timeSecond * 1000L);

        Calendar currentCalendar = Calendar.getInstance();
        // Compares calendar fields in the default time zone, not a 24-hour window.
        return currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                currentCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }
}
