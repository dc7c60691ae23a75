/*
 * Builds Chinese status text for the user center and home screen from a status code (1 pregnancy,
 * 2 parenting, 3 preparing) and one timestamp. getCurrentStatusInfo reads both from
 * LocalPublicConfig, and the no-argument methods feed that pair into the parameterized overloads.
 * In pregnancy the timestamp is the due date, and progress is 280 days minus the whole days left
 * until it; in parenting it is the birth date, and DateFormatUtil supplies the year, month and day
 * gap to now. Day gaps come from getDaysBetween, which first clears both times to the start of
 * their day.
 */
package com.welrenix.dududoctor.utils;

import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;

import java.util.Calendar;

public class UserStatusDesc {
    private static final int MAX_WEEK_YUN = 42;

    /**
     * 获取个人中心界面用户当前的状态
     */
    public static String getUserStatusForUserCenter() {
        Pair<Integer, Long> currentStatusInfo = getCurrentStatusInfo();
        return getUserStatusForUserCenter(currentStatusInfo.first, currentStatusInfo.second);
    }

    /**
     * 获得不同状态下的状态描述
     *
     * @param status 1:孕期 2:育儿 3:备孕
     * @param milliSeconds 如果孕期模式代表预产期的毫秒数，若育儿模式代表生产时间的毫秒数
     */
    private static String getUserStatusForUserCenter(int status, long milliSeconds) {
        // Unknown status codes fall through every case and return "".
        String des = "";
        switch (status) {
            case 1:
                des = "孕期（预产期" + DateFormatUtil.formatTo_yyyy_MM_dd_1(milliSeconds) + ")";
                break;
            case 2:
                des += "育儿（";
                des += getDescForYuEr(milliSeconds);
                des += "）";
                break;
            case 3:
                des = "备孕";
                break;
            default:
                break;
        }
        return des;
    }

    public static String getDescForYuEr(long milliSeconds) {
        return getDescForYuEr("宝宝",milliSeconds);
    }

    /**
     * 获得育儿模式下距离生产日期的时间描述
     *
     * @param milliSeconds 单位:毫秒
     */
    public static String getDescForYuEr(String prefix, long milliSeconds) {
        // Indexes 0, 1 and 2 of get_Y_M_D are read as years, months and days; year 1 with month 0
        // gives "宝宝1岁", and month 0 with day 5 gives "宝宝5天".
        String des = prefix;
        int[] y_M_D = DateFormatUtil.get_Y_M_D(milliSeconds, System.currentTimeMillis());
        int year = y_M_D[0];
        int month = y_M_D[1];
        int day = y_M_D[2];
        if (year > 0) {
            des = des + year + "岁" + ((month > 0) ? (month + "个月") : "");
        } else {
            if (month > 0) {
                des = des + month + "个月" + ((day > 0) ? (day + "天") : "");
            } else {
                des = des + day + "天";
            }
        }
        return des;
    }

    public static SpannableStringBuilder getUserStatusForIndex() {
        Pair<Integer, Long> currentStatusInfo = getCurrentStatusInfo();
        return getUserStatusForIndex(currentStatusInfo.first, currentStatusInfo.second);
    }

    public static int getWeeksForYunZhong(long milliSeconds) {
        Calendar will = Calendar.getInstance();
        will.setTimeInMillis(milliSeconds);
        int days = getDaysForYunZhong(milliSeconds);
        // Pregnancy week is full weeks of 280 minus days left, for example 70 days left gives 210
        // / 7 = 30.
        return (280 - days) / 7;
    }

    public static int getDaysForYunZhong(long milliSeconds) {
        return getDaysBetween(milliSeconds, System.currentTimeMillis());
    }

    /**
     * 获取两个时间截之间的天数
     */
    public static int getDaysBetween(long firstMilliSeconds, long secondMilliSeconds) {

        /**
         * 注意将时开始时间和结束时间的小时、分钟、秒及毫秒设置为0
         */
        long will = clear_Hour_Minute_Second_MilliseSeccond(firstMilliSeconds);
        long now = clear_Hour_Minute_Second_MilliseSeccond(secondMilliSeconds);
        // Positive when the first time is later; both ends sit on day starts, so the quotient
        // counts calendar days and integer division drops any remainder.
        return (int)((will - now) / (1000*3600*24));
    }

    private static long clear_Hour_Minute_Second_MilliseSeccond(long milliSeconds) {
        return DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(milliSeconds);
    }

    /**
     * 获取首页的用户状态描述
     * @param status 1:孕期 2:育儿 3:备孕
     * @param milliSeconds 如果是孕期模式传递预产期,否则传递我们的宝宝生产日期
     */
    public static SpannableStringBuilder getUserStatusForIndex(int status,long milliSeconds){
        SpannableStringBuilder des = new SpannableStringBuilder();
        switch (status){
            case 1:
                int days = getDaysForYunZhong(milliSeconds);
                // With 265 days left, 15 days have passed, which gives week 2 and day 1, shown as
                // "孕2周+1天".
                int week = (280 - days) / 7;
                int day;
                // Under a full week, so whole days are shown, for example 4 days left of 280 gives
                // "孕276天" only once week reaches 0, that is when 280 minus days is between -6 and
                // 6.
                if (week == 0) {
                    day = (280 - days);
                    des.append("孕" + day + "天");
                } else {
                    boolean exceed = false;
                    day = (280 - days) % 7;
                    des.append("孕" + week + "周");
                    // The "+N天" suffix is appended whenever the remainder day is above 0.
                    if (!exceed)
                        if (day > 0) {
                            String d = "+" + day + "天";
                            des.append(d);
                        }
                }

                break;
            case 2:
                des.append("育儿");
                break;
            case 3:
                des.append("备孕");
                break;
            default:
                break;
        }
        return des;
    }

    /**
     * *周*天
     * @return 返回数组,长度必为2,0--周,1--天
     */
    public static int[] getWeeksAndDaysForYunZhong() {
        int days = getDaysForYunZhong(getCurrentStatusInfo().second);
        int week = (280 - days) / 7;
        // Java keeps the dividend's sign in %, so week * 7 + day always equals 280 minus the days
        // left.
        int day = (280 - days) % 7;
        return new int[]{week, day};
    }
    
    /**
     * 获取已怀孕的天数
     */
    public static int getPragnantDays() {
		int[] weeksAndDaysForYunZhong = getWeeksAndDaysForYunZhong();
		// Recombining the pair gives 280 minus the days left to the due date.
		return weeksAndDaysForYunZhong[0]*7+weeksAndDaysForYunZhong[1];
	}

    /**
     * 判断是否超过38周
     * @return
     * true 表示超过了38周
     */
    public static boolean isYunzhongExceed38Weeks(long milliSeconds){
        int days = getDaysForYunZhong(milliSeconds);
        int week = (280 - days) / 7;
        // True from 38 full weeks on, which is 14 or fewer days left before the due date.
        return week - 38>=0;
    }

    /**
     * 判断是否超过36周
     * @return
     * true 表示超过了36周
     */
    public static boolean isYunzhongExceed36Weeks(long milliSeconds){
        int days = getDaysForYunZhong(milliSeconds);
        int week = (280 - days) / 7;
        // True from 36 full weeks on, which is 28 or fewer days left before the due date.
        return week - 36>=0;
    }

    public static boolean isExceed14Days(){
        boolean exceed = false;
        Pair<Integer, Long> currentStatusInfo = UserStatusDesc.getCurrentStatusInfo();
        int status = currentStatusInfo.first;
        long milliSeconds = currentStatusInfo.second;
        // 1: 孕期
        if(status == 1){
            int days = getDaysForYunZhong(milliSeconds);
            // Only pregnancy status counts, and only when the due date is more than 14 days past.
            if(days<-14) exceed = true;
        }
        return exceed;
    }

    /**
     * 获取首页的用户状态描述
     * @param billingsStatus 今日状态
     */
    public static String getUserStatusDescForIndex(String billingsStatus){
        Pair<Integer, Long> currentStatusInfo = getCurrentStatusInfo();
        return getUserStatusDescForIndex(currentStatusInfo.first,billingsStatus,currentStatusInfo.second);
    }

    private static String getUserStatusDescForIndex(int status,String billingsStatus,long milliSeconds){
        String des = "";
        switch (status){
            case 1:
                /**
                 * 获取距离预产期的时间段
                 */
                int days = getDaysForYunZhong(milliSeconds);
                // Zero days left still reads as "离预产期还有0天"; past dates are shown as a positive
                // count.
                if(days>=0){
                    des = "离预产期还有" + days + "天";
                }else{
                    des = "超过预产期" + days*-1 + "天";
                }
                break;
            case 2:
                des = getDescForYuEr(milliSeconds);
                break;
            case 3:
                // An empty status text leaves only the "今日状态：" label.
                des = "今日状态：" + (TextUtils.isEmpty(billingsStatus) ? "": billingsStatus);
                break;
            default:
                break;
        }
        return des;
    }

    /**
     * 获取当前用户的状态
     */
    public static Pair<Integer,Long> getCurrentStatusInfo(){
        int status = LocalPublicConfig.getInstance().getExpandStatus();
        // The stored due date is in seconds and is converted to milliseconds; the same field holds
        // the birth date in parenting status.
        long date = LocalPublicConfig.getInstance().getDueDate() * 1000L;
        Pair<Integer, Long> integerLongPair = new Pair<Integer, Long>(status, date);
        return integerLongPair;
    }

    /**
     * 返回发布时间距离现在的长短描述
     * @param milliSeconds 发布时间
     */
    public static String getPublishDateDesc(long milliSeconds){
        String des;
        long now = System.currentTimeMillis();
        long will = clear_Hour_Minute_Second_MilliseSeccond(milliSeconds);
        long nows = clear_Hour_Minute_Second_MilliseSeccond(now);
        // Long division runs before the float conversion, so daysAll is always a whole number of
        // days, and Math.abs makes future times read like past ones.
        float daysAll = Math.abs(will - nows) / (1000 * 3600 * 24);
        if(daysAll<=99){
        	// Earlier days on the calendar give "N天前", up to 99; the same day uses the exact time
        	// gap below.
        	if (daysAll>=1) {
        		des = ((int)(daysAll))+"天前";
			} else {
				// Uses the untruncated times, so 5400 seconds becomes 90 minutes and then "1小时前".
				int emp = (int)((Math.abs(milliSeconds - now))/1000);
				if (emp < 60) {
					des = emp+"秒前";
				} else {
					emp = emp/60;
					if (emp<60) {						
						des = emp+"分钟前";
					} else {
						des = emp/60+"小时前";
					}
				}
			}
        }else{
            // Past 99 days the label switches to whole years when at least one, otherwise to
            // months from get_Y_M_D.
            int[] y_M_D = DateFormatUtil.get_Y_M_D(milliSeconds, now);
            int w_Y = y_M_D[0];
            int M = y_M_D[1];
            int D = y_M_D[2];
            if(w_Y >= 1){
                des = w_Y + "年前";
            }else{
                des = M + "个月前";
            }
        }
        return des;
    }
}
