/*
 * Builds display text from a patient and one growth record: percentile maps and measurement maps
 * keyed Weight, Height, Head and Bmi, plus age descriptions and an age-range bucket. The age
 * methods share one decision. Births at 37 pregnancy weeks or later are aged from
 * ExpandStatusDate. Earlier births get special text while the current time is before BabyLyingIn,
 * corrected age from BabyLyingIn within 365 days of it, and age from ExpandStatusDate after that.
 * Patient and record timestamps are in seconds and are multiplied by 1000 before any Calendar or
 * day arithmetic.
 */
package com.welrenix.patient.growth.utils;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.utils.UserStatusDesc;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.GrowthRecord;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BabyStatusDesc {

    /**
     * Uses "百分位" as the prefix for rounded percentiles, "无今日记录" for a zero measurement, and
     * "未生成百分位" when there is no record at all. The patient argument is not read.
     */
    public static Map<String, String> getPercent(Patient patient, GrowthRecord growthRecord) {
        Map<String, String> percent = getPercent(growthRecord, "未生成百分位", "无今日记录", "百分位");
        // isToday matches any timestamp on today's local date, so a CreateTime on another day
        // counts as not today.
        if (growthRecord != null && !isToday(growthRecord.CreateTime * 1000L)) {
            // Only entries still holding the zero-measurement text are rewritten, so formatted
            // percentages from an older record stay visible.
            Set<Map.Entry<String, String>> set = percent.entrySet();
            Iterator<Map.Entry<String, String>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                if (entry.getValue().startsWith("无今日记录")) {
                    entry.setValue("未生成百分位");
                }
            }
        }
        return percent;
    }

    /**
     * Same map with bare "--%" placeholders and no prefix, for example "50%". The patient must be
     * non-null. For births under 37 weeks the record must also be non-null, because its
     * RelativelyDays is read.
     */
    public static Map<String, String> getPercent1(Patient patient, GrowthRecord growthRecord) {
        Map<String, String> percent = getPercent(growthRecord, "--%", "--%", "");
        // The record date is rebuilt from ExpandStatusDate plus RelativelyDays. If that date is
        // still before BabyLyingIn for an early birth, every entry is blanked, including valid
        // percentages.
        if (patient.BabyBirthPregnantWeek < 37
            && !isFullOneMonth(patient.BabyLyingIn * 1000L, calGrowthRecordDateBy(patient, growthRecord.RelativelyDays))) {
            Set<Map.Entry<String, String>> set = percent.entrySet();
            Iterator<Map.Entry<String, String>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                entry.setValue("--%");
            }
        }
        return percent;
    }

    /**
     * A null record gives h_null for all four keys. Otherwise each key is formatted independently:
     * a zero measurement gives h_null_today, and a non-zero one gives its rounded percentage.
     */
    private static Map<String, String> getPercent(GrowthRecord growthRecord, String h_null, String h_null_today, String percentPrefix) {
        String percentDefault = h_null;
        String weightPercent = percentDefault;
        String heightPercent = percentDefault;
        String headPercent = percentDefault;
        String bmiPercent = percentDefault;
        if (growthRecord != null) {
            GrowthRecord latestRecord = growthRecord;
            String percent = h_null_today;
            // The %% becomes a literal percent sign. For example, the prefix "百分位" and the value
            // 50 produce "百分位50%".
            String percent1 = percentPrefix + "%d%%";
            if (latestRecord.Weight != 0) {
                // The percentage is rounded half-up to a whole number before the int cast, so 49.5
                // gives 50 and 12.4 gives 12.
                weightPercent = String.format(percent1, (int) new BigDecimal(latestRecord.WeightPercentage).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
            } else {
                weightPercent = percent;
            }
            if (latestRecord.Height != 0) {
                heightPercent = String.format(percent1, (int) new BigDecimal(latestRecord.HeightPercentage).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
            } else {
                heightPercent = percent;
            }
            if (latestRecord.Head != 0) {
                headPercent = String.format(percent1, (int) new BigDecimal(latestRecord.HeadPercentage).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
            } else {
                headPercent = percent;
            }
            if (latestRecord.BMI != 0) {
                bmiPercent = String.format(percent1, (int) new BigDecimal(latestRecord.BMIPercentage).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
            } else {
                bmiPercent = percent;
            }
        }
        // These key names are shared with getData, so callers can read both maps with the same
        // keys.
        Map<String, String> map = new HashMap<>(4);
        map.put("Weight", weightPercent);
        map.put("Height", heightPercent);
        map.put("Head", headPercent);
        map.put("Bmi", bmiPercent);
        return map;
    }

    /**
     * With no record, each value is "--" followed by its unit, and BMI has no unit.
     */
    public static Map<String, String> getData(GrowthRecord growthRecord) {
        String unitDefault = "--%s";
        String weight = String.format(unitDefault, "kg");
        String height = String.format(unitDefault, "cm");
        String head = String.format(unitDefault, "cm");
        String bmi = String.format(unitDefault, "");
        if (growthRecord != null) {
            GrowthRecord latestRecord = growthRecord;
            // Weight is divided by 1000 and labelled kg, while Height and Head are divided by 10
            // and labelled cm. For example, Weight 3500 gives "3.50kg" and Height 505 gives
            // "50.5cm". StandardRange scales its tables by the same factors.
            weight = getData(0, latestRecord.Weight / 1000f);
            height = getData(1, latestRecord.Height / 10f);
            head = getData(2, latestRecord.Head / 10f);
            bmi = getData(3, latestRecord.BMI);
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("Weight", weight);
        map.put("Height", height);
        map.put("Head", head);
        map.put("Bmi", bmi);
        return map;
    }

    /**
     * Weight (girth 0) gets two decimals and a kg suffix. Height and Head (1 and 2) get one
     * decimal and cm, and BMI (3) gets one decimal and no unit. A zero value gives the "--"
     * placeholder.
     */
    public static String getData(@Girths int girth, float data) {
        String unitDefault = "--%s";
        String desc = null;
        if (girth == 0) {
            if (data != 0) {
                desc = String.format("%.2fkg", data);
            } else {
                desc = String.format(unitDefault, "kg");
            }
        } else if (1 == girth) {
            if (data != 0) {
                desc = String.format("%.1fcm", data);
            } else {
                desc = String.format(unitDefault, "cm");
            }
        } else if (2 == girth) {
            if (data != 0) {
                desc = String.format("%.1fcm", data);
            } else {
                desc = String.format(unitDefault, "cm");
            }
        } else if (3 == girth) {
            if (data != 0) {
                desc = String.format("%.1f", data);
            } else {
                desc = String.format(unitDefault, "");
            }
        }
        // A girth outside 0 to 3 matches no branch and returns null.
        return desc;
    }

    /**
     * A null record returns 0. Otherwise RelativelyDays calendar days are added to the birth time
     * in the default time zone, keeping the time of day.
     */
    public static long readRecordDate(GrowthRecord record, long babyBirthDayWithMillis) {
        if (null == record) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(babyBirthDayWithMillis);
        calendar.add(Calendar.DAY_OF_MONTH, record.RelativelyDays);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns true when the two times are fewer than 366 days apart in either direction, so the
     * sign from getDaysBetween does not matter.
     */
    public static boolean isCorrectMontAge(long planPredictedMillis, long currentMillis) {
        int ageDay = UserStatusDesc.getDaysBetween(planPredictedMillis, currentMillis);
        ageDay = Math.abs(ageDay);
        Logger.d(">>> 矫正月龄[day]: " + ageDay);
        if (ageDay < 366) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Despite the name, no month is counted. The method returns false only when
     * planPredictedMillis is strictly later than currentMillis, so equal times count as reached.
     */
    public static boolean isFullOneMonth(long planPredictedMillis, long currentMillis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentMillis);
        Calendar lyingIn = Calendar.getInstance();
        lyingIn.setTimeInMillis(planPredictedMillis);
        if (lyingIn.after(today)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns ExpandStatusDate in milliseconds. When RelativelyDays is 0 the value is returned
     * as-is without the clear_Hour_Minute_Second_MilliseSeccond step that other offsets get.
     */
    public static long calGrowthRecordDateBy(Patient patient, int RelativelyDays) {
        long birthDay = patient.ExpandStatusDate * 1000L;
        if (RelativelyDays != 0) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(birthDay);
            c.add(Calendar.DAY_OF_MONTH, RelativelyDays);
            birthDay = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(c.getTimeInMillis());
        }
        return birthDay;
    }

    /**
     * Both times pass through the same clear_Hour_Minute_Second_MilliseSeccond step, so they match
     * when they reduce to the same value.
     */
    public static boolean isToday(long milliSeconds) {
        return DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(milliSeconds)
            == DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(System.currentTimeMillis());
    }

    /**
     * The pieces are appended directly after the prefix with no separator. For example, "宝宝" with
     * 1 year, 2 months and 3 days gives "宝宝1岁2个月3天".
     */
    private static String getDescForBaby(String prefix, long milliSeconds, long milliSeconds2) {
        String des = prefix;
        StringBuffer sb = new StringBuffer(des);
        String[] desc = getDescForBaby(milliSeconds, milliSeconds2);
        if (desc != null && desc.length != 0) {
            for (String s : desc)
                sb.append(s);
        }
        des = sb.toString();
        sb.setLength(0);
        return des;
    }

    /**
     * get_Y_M_D is read as year, month and day at indexes 0, 1 and 2. A "#" after each non-zero
     * unit lets split turn the text into an array.
     */
    private static String[] getDescForBaby(long milliSeconds, long currentMillis) {
        int[] info = DateFormatUtil.get_Y_M_D(milliSeconds, currentMillis);
        int year = info[0];
        int month = info[1];
        int day = info[2];
        StringBuffer sb = new StringBuffer();
        if (year > 0) {
            sb.append(year + "岁");
            sb.append("#");
        }
        if (month > 0) {
            sb.append(month + "个月");
            sb.append("#");
        }
        // Days are shown alone, even when zero, only if year and month are both non-positive. With
        // year 0, month 0 and day 0 the result is ["0天"]. With year 1, month 0 and day 0 the
        // trailing "#" is dropped by split, giving ["1岁"].
        if (year <= 0 && month <= 0) {
            if (day >= 0) {
                sb.append(day + "天");
            }
        } else {
            if (day > 0) {
                sb.append(day + "天");
            }
        }
        return sb.toString().split("#");
    }

    /**
     * For an early birth before BabyLyingIn, a fixed not-yet-reached text is returned instead of a
     * computed age.
     */
    public static String getBabyStatusInfoInSummary(Patient patient, long currentMillis) {
        String des;
        if (patient.BabyBirthPregnantWeek >= 37) {
            Logger.d(">>> >=37");
            String babyInfo = getDescForBaby("宝宝", patient.ExpandStatusDate * 1000l, currentMillis);
            des = babyInfo;
        } else {
            if (!isFullOneMonth(patient.BabyLyingIn * 1000l, currentMillis)) {
                Logger.d(">>> 不足月");
                des = "矫正月龄:不足月";
            } else {
                if (!isCorrectMontAge(patient.BabyLyingIn * 1000l, currentMillis)) {
                    String babyInfo = getDescForBaby("宝宝", patient.ExpandStatusDate * 1000l, currentMillis);
                    des = babyInfo;
                } else {
                    String babyInfo = getDescForBaby("矫正月龄", patient.BabyLyingIn * 1000l, currentMillis);
                    des = babyInfo;
                }
            }
        }
        return des;
    }

    /**
     * Same branching as getBabyStatusInfoInSummary, except that the before-BabyLyingIn case
     * reports the getDaysBetween result in days.
     */
    public static String getBabyStatusInfo1(Patient patient, long currentMillis) {
        String des;
        if (patient.BabyBirthPregnantWeek >= 37) {
            Logger.d(">>> >=37");
            String babyInfo = getDescForBaby("宝宝", patient.ExpandStatusDate * 1000l, currentMillis);
            des = babyInfo;
        } else {
            if (!isFullOneMonth(patient.BabyLyingIn * 1000l, currentMillis)) {
                Logger.d(">>> 不足月");
                int ageDay = UserStatusDesc.getDaysBetween(patient.BabyLyingIn * 1000l, currentMillis);
                // The day count is inserted as returned by getDaysBetween, without Math.abs.
                des = String.format("原预产期前%d天", ageDay);
            } else {
                if (!isCorrectMontAge(patient.BabyLyingIn * 1000l, currentMillis)) {
                    String babyInfo = getDescForBaby("宝宝", patient.ExpandStatusDate * 1000l, currentMillis);
                    des = babyInfo;
                } else {
                    String babyInfo = getDescForBaby("矫正月龄", patient.BabyLyingIn * 1000l, currentMillis);
                    des = babyInfo;
                }
            }
        }
        return des;
    }

    /**
     * Returns the age pieces as an array rather than joined text, with no prefix. The
     * before-BabyLyingIn case returns exactly two elements.
     */
    public static String[] getBabyStatusInfoInHistory(Patient patient, long currentMillis) {
        String[] info;
        if (patient.BabyBirthPregnantWeek >= 37) {
            Logger.d(">>> >=37");
            info = getDescForBaby(patient.ExpandStatusDate * 1000l, currentMillis);
        } else {
            if (!isFullOneMonth(patient.BabyLyingIn * 1000l, currentMillis)) {
                Logger.d(">>> 不足月");
                int ageDay = UserStatusDesc.getDaysBetween(patient.BabyLyingIn * 1000l, currentMillis);
                info = new String[]{"预产期", String.format("前%d天", ageDay)};
            } else {
                if (!isCorrectMontAge(patient.BabyLyingIn * 1000l, currentMillis)) {
                    info = getDescForBaby(patient.ExpandStatusDate * 1000l, currentMillis);
                } else {
                    info = getDescForBaby(patient.BabyLyingIn * 1000l, currentMillis);
                    // The corrected-age case copies the pieces into an array one element longer
                    // and appends "(矫正)" as the last element.
                    String[] extended = new String[info.length + 1];
                    for (int i = 0; i < info.length; i++) {
                        extended[i] = info[i];
                    }
                    extended[info.length] = "(矫正)";
                    info = extended;
                }
            }
        }
        return info;
    }

    /**
     * Picks the reference time by the same branches as the text methods. It then maps the absolute
     * day distance to an age-range constant through BabyAgeRangeRightEdge.
     */
    @BabyAgeRange
    public static int calBabyAgeRange(Patient patient, long currentMillis) {
        long times;
        if (patient.BabyBirthPregnantWeek >= 37) {
            Logger.d(">>> >=37");
            times = patient.ExpandStatusDate * 1000l;
        } else {
            // Before BabyLyingIn the reference is BabyLyingIn itself, so Math.abs turns the days
            // remaining until that date into a positive age.
            if (!isFullOneMonth(patient.BabyLyingIn * 1000l, currentMillis)) {
                Logger.d(">>> 不足月");
                times = patient.BabyLyingIn * 1000l;
            } else {
                if (!isCorrectMontAge(patient.BabyLyingIn * 1000l, currentMillis)) {
                    times = patient.ExpandStatusDate * 1000l;
                } else {
                    times = patient.BabyLyingIn * 1000l;
                }
            }
        }
        int days = UserStatusDesc.getDaysBetween(times, currentMillis);
        @BabyAgeRange int range = BabyAgeRange.BabyAgeRangeRightEdge.getAgeRangeByAgeRightEdge(Math.abs(days));
        return range;
    }


}
