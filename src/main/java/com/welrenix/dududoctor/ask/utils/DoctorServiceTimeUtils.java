/*
 * Decides whether now lies in a service window and whether a payment info's serve times fall on
 * today. Each timestamp passes through validate and becomes a default-locale Calendar with seconds
 * and milliseconds zeroed, so every comparison works at minute precision. isInService uses the
 * info's serve times when present and otherwise a daily window of whole hours.
 */
package com.welrenix.dududoctor.ask.utils;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;

import java.util.Calendar;
import java.util.Locale;

public class DoctorServiceTimeUtils {
    /**
     * Both bounds are exclusive: with defaults 9 and 18, a call at 09:00:40 truncates to 09:00, is
     * not after the 09:00 start and returns false, while 09:01 returns true.
     */
    public static boolean isInService(DignosisPaymentInfo info, int defaultStart, int defaultEnd) {
        Calendar nowC = get(System.currentTimeMillis());
        Logger.e("DEBUG", DateFormatUtil.formatTo_yyyy_MM_dd_HH_mm(nowC.getTime()));
        // If either serve time is zero or negative, the default hours apply instead.
        if (info != null && info.ServeStartTime > 0 && info.ServeEndTime > 0) {// 有服务时间就用服务时间
            Logger.e("DEBUG", DateFormatUtil.formatTo_yyyy_MM_dd_HH_mm(get(info.ServeStartTime).getTime()) + " == " + DateFormatUtil.formatTo_yyyy_MM_dd_HH_mm(get(info.ServeEndTime).getTime()));
            Logger.e("DEBUG", nowC.after(get(info.ServeStartTime)) + " --- " + nowC.before(get(info.ServeEndTime)));
            return nowC.after(get(info.ServeStartTime)) && nowC.before(get(info.ServeEndTime));
        } else {// 否则取默认时间段
            // Both default hours are placed on today's date, so the end hour must be later than
            // the start hour for any moment to fall inside.
            Calendar startC = get(nowC, getMillins(nowC, defaultStart));
            Calendar endC = get(nowC, getMillins(nowC, defaultEnd));
            return nowC.after(startC) && nowC.before(endC);
        }
    }

    private static long getMillins(Calendar now, int hour) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                hour, 0, 0);
        clearSecondEtc(c);
        return c.getTimeInMillis();
    }

    /**
     * Keeps only the hour and minute of millis and puts them on now's year, month and day, with
     * seconds and milliseconds zeroed.
     */
    private static Calendar get(Calendar now, long millis) {
        millis = validate(millis);
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(millis);
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
        clearSecondEtc(c);
        return c;
    }

    private static Calendar get(long millis) {
        millis = validate(millis);
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(millis);
        clearSecondEtc(c);
        return c;
    }

    private static void clearSecondEtc(Calendar c) {
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Example: 1500000000 has 10 digits and becomes 1500000000000, while a 13-digit millisecond
     * value is returned unchanged.
     */
    private static long validate(long time) {
        // 10 位的秒级时间戳转换成毫秒
        return String.valueOf(time).length() % 10 == 0 ?
                time * 1000L : time;
    }

    /**
     * Only DAY_OF_MONTH is compared, not month or year; info without both serve times counts as
     * today.
     */
    public static boolean isToday(DignosisPaymentInfo info) {
        if (info != null && info.ServeStartTime > 0 && info.ServeEndTime > 0) {// 有服务时间就用服务时间
            long todayMillis = System.currentTimeMillis();
            int todayDay = get(todayMillis).get(Calendar.DAY_OF_MONTH);
            if (todayDay == get(info.ServeStartTime).get(Calendar.DAY_OF_MONTH)
                    && todayDay == get(info.ServeEndTime).get(Calendar.DAY_OF_MONTH)) {
                Logger.e("DEBUG", "same day");
                return true;
            } else {
                Logger.e("DEBUG", "not same day");
                return false;
            }
        } else {
            return true;
        }
    }
}
