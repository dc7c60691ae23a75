/*
 * Loads percentile reference tables from comma-separated raw resources: a header row, then one row
 * per day holding the day and its percentile values. getStandardDataBy picks the file by quantity
 * and gender and a day window by age band, then the windowed readNativeData parses only those rows
 * and decodes the header. getAgeRangBy turns a stored range into whole display units.
 */
package com.welrenix.patient.growth.entity;

import android.content.res.Resources;
import android.support.annotation.RawRes;

import com.orhanobut.logger.Logger;
import com.welrenix.patient.growth.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StandardData {
    public List<StandardPercent> standardPercent;
    /**
     * Numbers from header columns after the first, each with its first character dropped; only the
     * windowed readNativeData sets it, the other leaves it null.
     */
    public int[] percentFlag;

    public static class StandardPercent {
        public int day;// 天数
        public float[] percentData;// 百分位数据
    }

    /**
     * Skips the first line unparsed and reads every row after it. An IOException stops reading and
     * returns the rows parsed so far, while a bad number throws NumberFormatException out of the
     * method.
     */
    public static synchronized StandardData readNativeData(Resources resource, @RawRes int rawId) {
        InputStream inputStream = resource.openRawResource(rawId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StandardData standard = new StandardData();
        String line;
        boolean isFirst = true;
        List<StandardPercent> list = new ArrayList<>();
        try {
            while (((line = reader.readLine()) != null)) {
                if (isFirst) {
                    isFirst = false;
                    continue;
                }
                // split drops trailing empty strings, yet a blank line still gives one empty
                // element, so the length check passes and parseInt on it throws.
                String[] value = line.split(",");
                if (value != null && value.length != 0) {
                    int len = value.length;
                    // One slot per column after the day; e.g. a row 0,2.1,3.2 gives day 0 and
                    // values [2.1, 3.2].
                    float[] percentData = new float[len - 1];
                    StandardPercent percentData1 = new StandardPercent();
                    for (int i = 0; i < len; i++) {
                        if (i == 0) {
                            percentData1.day = Integer.parseInt(value[i]);
                        } else {
                            percentData[i - 1] = Float.parseFloat(value[i]);
                        }
                    }
                    percentData1.percentData = percentData;
                    list.add(percentData1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        standard.standardPercent = list;
        return standard;
    }

    /**
     * Like the method above, but keeps only rows whose day is from startDay to endDay inclusive,
     * and parses the header into percentFlag.
     */
    public static synchronized StandardData readNativeData(Resources resource, @RawRes int rawId, int startDay, int endDay) {
        InputStream inputStream = resource.openRawResource(rawId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StandardData standard = new StandardData();
        String line;
        boolean isFirst = true;
        List<StandardPercent> list = new ArrayList<>();
        try {
            while (((line = reader.readLine()) != null)) {
                String[] value = line.split(",");
                if (value == null || value.length == 0) {
                    continue;
                }
                int len = value.length;
                // The first row is the header; e.g. a header x,a3,a50 yields percentFlag [3, 50],
                // and a column whose remainder is not an integer throws.
                if (isFirst) {
                    isFirst = false;
                    int[] percentFlags = new int[len - 1];
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            percentFlags[i - 1] = Integer.parseInt(value[i].substring(1));// 去掉首字符，取后面的数字
                        }
                    }
                    standard.percentFlag = percentFlags;
                    continue;
                }
                int day = Integer.parseInt(value[0]);
                // Earlier rows are skipped and the first row past endDay ends the loop, so the
                // file must list days in ascending order or later in-window rows are lost.
                if (day < startDay) {
                    continue;
                }
                if (day > endDay) {
                    break;
                }
                float[] percentData = new float[len - 1];
                StandardPercent percentData1 = new StandardPercent();
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        percentData1.day = Integer.parseInt(value[i]);
                    } else {
                        percentData[i - 1] = Float.parseFloat(value[i]);
                    }
                }
                percentData1.percentData = percentData;
                list.add(percentData1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        standard.standardPercent = list;
        return standard;
    }

    /**
     * Gender 0 picks the girl tables and any other value the boy tables; an unknown type keeps
     * rawId at -1 and returns null. Bands map to inclusive day windows matching
     * BabyAgeRangeRightEdge, e.g. TWO reads days 366 to 730, and ALL or any other code reads 0 to
     * 1826.
     */
    public static synchronized StandardData getStandardDataBy(Resources resource, @Girths int type, int gender, @BabyAgeRange int ageRange) {
        Logger.d("Read standard percentData -> girth:" + type + " , gender: " + gender + " , range: " + ageRange);
        int rawId = -1;
        if (type == Girths.WEIGHT) {
            if (gender == 0) {
                rawId = R.raw.weight_for_age_girl;
            } else {
                rawId = R.raw.weight_for_age_boy;
            }
        } else if (type == Girths.HEIGHT) {
            if (gender == 0) {
                rawId = R.raw.length_height_for_age_girl;
            } else {
                rawId = R.raw.length_height_for_age_boy;
            }
        } else if (type == Girths.HEAD) {
            if (gender == 0) {
                rawId = R.raw.head_circumference_for_age_girl;
            } else {
                rawId = R.raw.head_circumference_for_age_boy;
            }
        } else if (type == Girths.BMI) {
            if (gender == 0) {
                rawId = R.raw.bmi_for_age_girl;
            } else {
                rawId = R.raw.bmi_for_age_boy;
            }
        }
        if (rawId < 0) {
            return null;
        }
        int startDay;
        int endDay;
        if (ageRange == BabyAgeRange.ONE) {
            startDay = 0;
            endDay = 365;
        } else if (ageRange == BabyAgeRange.TWO) {
            startDay = 366;
            endDay = 730;
        } else if (ageRange == BabyAgeRange.THREE) {
            startDay = 731;
            endDay = 1095;
        } else if (ageRange == BabyAgeRange.FOUR) {
            startDay = 1096;
            endDay = 1461;
        } else if (ageRange == BabyAgeRange.FIVE) {
            startDay = 1462;
            endDay = 1826;
        } else {
            startDay = 0;
            endDay = 1826;
        }
        Logger.d("Read standard percentData -> girth:" + type + " , gender: " + gender + " , range: " + ageRange + " , resId: " + rawId + " , startDay: " + startDay + " , endDay: " + endDay);
        return readNativeData(resource, rawId, startDay, endDay);
    }


    /**
     * Rounds the chosen stored bounds to integers, scales weight by 1/1000 and height and head by
     * 1/10, leaves BMI unscaled, then returns [ceil(min), floor(max)]. E.g. weight 3456.6 to
     * 9876.4 becomes 3.457 to 9.876 and yields [4, 9]. An unknown type gives [0, 0].
     */
    public static int[] getAgeRangBy(@Girths int type, GrowthRangeSet rangeSet) {
        float min = 0;
        float max = 0;
        if (type == Girths.WEIGHT) {
            // new BigDecimal(float) takes the float's exact binary value before ROUND_HALF_UP
            // rounds it.
            min = new BigDecimal(rangeSet.Weight.Min).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() / 1000.f;
            max = new BigDecimal(rangeSet.Weight.Max).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() / 1000.f;
        } else if (type == Girths.HEIGHT) {
            min = new BigDecimal(rangeSet.Height.Min).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() / 10.f;
            max = new BigDecimal(rangeSet.Height.Max).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() / 10.f;
        } else if (type == Girths.HEAD) {
            min = new BigDecimal(rangeSet.Head.Min).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() / 10.f;
            max = new BigDecimal(rangeSet.Head.Max).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() / 10.f;
        } else if (type == Girths.BMI) {
            min = new BigDecimal(rangeSet.BMI.Min).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            max = new BigDecimal(rangeSet.BMI.Max).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        // Ceil and floor keep both ends inside the range, so a span covering no whole unit, e.g.
        // 3.2 to 3.8, gives [4, 3].
        return new int[]{(int) Math.ceil(min), (int) Math.floor(max)};
    }

}
