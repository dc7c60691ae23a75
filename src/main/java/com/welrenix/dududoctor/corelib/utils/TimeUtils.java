/*
 * Static date and time helpers that turn "yyyy-MM-dd HH:mm:ss" strings, epoch milliseconds and
 * epoch seconds into one another, reformat them with the patterns below, and build relative "how
 * long ago", age, weekday and part-of-day labels. Each call builds its own SimpleDateFormat or
 * Calendar, so no formatter or calendar is shared between calls. The public howLongAgo overloads
 * each turn their input (seconds, a numeric seconds string, or a formatted string) into a Calendar
 * and pass it to the private Calendar overload. Most parse failures print the stack trace and
 * return "" or 0; getDate instead throws ParseException to its caller.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/**
	 * Patterns used by the helpers below; FORMAT_TIME is the layout that every string-input parser
	 * in this class expects except getUserAge.
	 */
	public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_TIME1 = "yyyy-MM-dd";
	public static final String FORMAT_TIME2 = "MM-dd";
	public static final String FORMAT_TIME3 = "HH:mm:ss";
	public static final String FORMAT_TIME4 = "yyyy年MM月dd日";

    /**
     * 获取当前时间:yyyy-MM-dd HH:mm:ss
     */
	public static String getCurrentTime() {
		// A fresh formatter is built per call, so concurrent callers never share one
		// SimpleDateFormat instance.
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	
	public static long getTimeStamp(String time, String format) {
		// Stays 0 for an empty or unparsable input, so callers cannot tell a failure from the
		// epoch itself.
		long l = 0 ;
		if (!TextUtils.isEmpty(time)) {
			// The result is epoch milliseconds, parsed in the default time zone with the caller's
			// pattern; the one-argument overload below returns seconds as a string instead.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try {
				Date date = sdf.parse(time);
				l = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return l;
	}
	
	public static String getTimeStamp(String time) {
		String s = "";
		if (TextUtils.isEmpty(time))
			return s;
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
		try {
			Date date = sdf.parse(time);
			long lTime = date.getTime();
			// Integer division truncates to whole seconds, for example 1500 ms becomes "1".
			s = (lTime / 1000 + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

    /**
     * 将时间转换为要求格式
     *
     * @param format 时间格式
     */
    public static String formatTime(String time, String format) {
        String s = "";
        if (TextUtils.isEmpty(time))
            return s;

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // getDate only accepts FORMAT_TIME input, so the string must be "yyyy-MM-dd HH:mm:ss";
            // with FORMAT_TIME2 the result keeps only "MM-dd".
            s = sdf.format(getDate(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    //时间戳转化为时间
    public static String formatTime(long time, String format) {
        String time1 = "";
        // Zero and negative timestamps give "", which also covers the 0 that getTimeStamp returns
        // on failure.
        if (time <= 0)
            return time1;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    public static String formatTime(Context mContext, Date date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

	/**
	 * 获取格式为yyyy-MM-dd的日期
	 *
	 */
	public static String getformatDate(String time) {
		String s = "";
		if (TextUtils.isEmpty(time))
			return s;

		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME1);
		try {
			// Same flow as formatTime(String, String) with the pattern fixed to yyyy-MM-dd; parse
			// failures leave the result "".
			s = sdf.format(getDate(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

    /**
     * 根据指定格式的字符串格式化为Date
     */
    public static Date getDate(String dateString) throws ParseException {
        // Throws ParseException on input that does not match this layout, leaving the handling to
        // the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.parse(dateString);
    }

    /**
     * 根据当前时间和指定时间计算出时间差距
     * @param timeSecond 标记的时间(秒)
     */
    public static String howLongAgo(Context context,long timeSecond){
        Calendar messageTime = Calendar.getInstance();
        // The long literal makes the seconds-to-milliseconds product long, so large second counts
        // do not wrap as int.
        messageTime.setTimeInMillis(timeSecond * 1000L);
        return howLongAgo(context, messageTime);
    }

    public static String howLongAgoUnixTime(Context mContext, String timeStr) {
        String unixToTime = "";
        // Non-numeric input, as judged by CommonUtils.isNumeric, yields "" without parsing.
        if (!CommonUtils.isNumeric(timeStr)) return unixToTime;
        long unixLong = Integer.valueOf(timeStr) * 1000L;
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTime(new Date(unixLong));
        unixToTime = howLongAgo(mContext, messageTime);
        return unixToTime;
    }

    /**
     * 返回时间距离现在的长短描述
     * @param createTime 时间字符串: yyyy-MM-dd HH:mm:ss
     */
	@SuppressLint("SimpleDateFormat")
	public static String howLongAgo(Context mContext, String createTime){
        if(TextUtils.isEmpty(createTime))
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_TIME);
        Calendar messageTime = Calendar.getInstance();
        try {
            messageTime.setTime(simpleDateFormat.parse(createTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // A string that fails to parse gives "" here, so the Calendar overload only receives real
        // times.
        return howLongAgo(mContext,messageTime);
    }

    /**
     * 返回时间距离现在的长短描述
     * @param messageTime 时间的日历类
     */
	private static String howLongAgo(Context mContext, Calendar messageTime) {
		// Picks the label by how close messageTime is to now: same day under one minute, or under
		// two minutes, gives the "moment ago" string; 2 to 59 minutes gives the count plus the
		// minutes string (150000 ms gives "2 "); later today gives HH:mm:ss; earlier in the year
		// gives MM-dd; another year gives yyyy-MM-dd.
		StringBuffer stringBuffer = new StringBuffer();
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());

        if (messageTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)) {
            if (messageTime.get(Calendar.DAY_OF_YEAR) == currentTime.get(Calendar.DAY_OF_YEAR)) {
                // A future time on the same day makes this negative, which falls into the first
                // branch and also reads as "moment ago".
                long interval = currentTime.getTimeInMillis() - messageTime.getTimeInMillis();
                if (interval < 1000 * 60) {
                	return mContext.getString(R.string.info_interval_moment_ago);
                } else if (interval < 1000 * 60 * 60) {
                    long minute = (interval / (1000 * 60));
                    // One full minute (60000 to 119999 ms) is not shown as "1 minutes" but as
                    // "moment ago".
                    if (minute > 1) {
                        stringBuffer.append(minute);
                        stringBuffer.append(" ").append(mContext.getString(R.string.info_interval_minutes_ago));
                    } else {
                    	return mContext.getString(R.string.info_interval_moment_ago);
                    }
                } else {
                    stringBuffer.append(formatTime(mContext, messageTime.getTime(), TimeUtils.FORMAT_TIME3));
                }
            } else {
                stringBuffer.append(formatTime(mContext, messageTime.getTime(), TimeUtils.FORMAT_TIME2));
            }
        } else {
            stringBuffer.append(formatTime(mContext, messageTime.getTime(), TimeUtils.FORMAT_TIME1));
        }

        return stringBuffer.toString();
	}
	
	/**
     * 获取宝宝的年龄
     * @param birth "yyyy-MM"字符串
     */
    public static String getUserAge(Context context, String birth) {
        if (TextUtils.isEmpty(birth)) {
            return "";
        }

        // Birth text must be "yyyy-MM"; on a parse failure the original text is returned
        // unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(sdf.parse(birth));
            // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month that the int
            // overload expects.
            return getUserAge(context, time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1);
        } catch (ParseException e) {
            return birth;
        }
    }

    public static String getUserAge(Context context, int selYear, int selMonth) {
        Calendar c = Calendar.getInstance();
        // Raw year and month differences; a negative month means this year's birth month has not
        // arrived yet.
        int year = c.get(Calendar.YEAR) - selYear;
        int month = c.get(Calendar.MONTH) + 1 - selMonth;

        String age;
        // Two or more years back: with year 2 and month -2 the shown age is 1, because the
        // birthday month is still ahead.
        if (year > 1) {
            // year>=2   a岁
            age = context.getString(R.string.tip_age_format1, year - (month >= 0 ? 0 : 1));
        } else if (year == 1) {
            // Exactly one year back with month -2 gives 10 months through tip_age_format2 rather
            // than 1 year.
            if (month >= 0) {
                //month>=0   a岁
                age = context.getString(R.string.tip_age_format1, year);
            } else {
                //month<0    a个月
                age = context.getString(R.string.tip_age_format2, month + 12);
            }
        } else {
            // Same year and month, or a later birth date, falls through to the tip_neonatal text.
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

        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array, which
        // starts at Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String getDayTime(long millisecond) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(millisecond);
        cal.setTime(date);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours 0 through 12 inclusive give "上午", 13 to 17 give "下午", and 18 to 23 give "晚上", all
        // in the default time zone.
        if (hour <= 12)
            return "上午";
        else if (hour > 12 && hour < 18)
            return "下午";
        else
            return "晚上";
    }

    public static String getWeekOfDate2(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // Same indexing as getWeekOfDate, with the longer weekday names.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String getWeekOfDate(int week) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Expects a Calendar-style 1 to 7 value; anything below 1 clamps to Sunday.
        int w = week -1;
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
        // The argument is seconds; it is compared to now by year, month and day of month in the
        // default time zone.
        calendar.setTimeInMillis(timeSecond * 1000L);

        Calendar currentCalendar = Calendar.getInstance();
        if (currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                currentCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
            return true;
        return false;
    }
}
