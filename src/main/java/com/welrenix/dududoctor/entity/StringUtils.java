package com.welrenix.dududoctor.entity;

import java.util.Locale;

/**
 * corelib 的 StringUtils, 加上点赞数的显示
 */
public class StringUtils extends com.welrenix.dududoctor.corelib.utils.StringUtils {

    /**
     * 点赞数: 9999 -> "9999", 12345 -> "1.2万"
     */
    public static String zanUnit(int count) {
        // Counts from 10000 up are divided by 10000 and shown with one decimal: 12345 gives
        // "1.2万", and 99999 rounds to "10.0万". The decimal separator follows the default locale.
        return count < 10000 ? String.valueOf(count) : String.format(Locale.getDefault(), "%.1f万", count / 10000f);
    }
}
