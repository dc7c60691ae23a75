/*
 * Checks and reshapes short strings such as phone numbers, codes, email addresses and display
 * names. The checks return false for null or empty input.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Exactly 11 digits: a 1, then 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为11位手机号, 如 13812345678
     */
    public static boolean isMobileNo(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * 短信验证码: 4到6位数字
     */
    public static boolean isSmsCode(String code) {
        return !TextUtils.isEmpty(code) && code.matches("\\d{4,6}");
    }

    /**
     * 手机号隐藏中间四位: 13812345678 -> 138****5678, 其他字符串原样返回
     */
    public static String hideMobileNoWithMid(String mobile) {
        if (!isMobileNo(mobile)) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 解析失败 (null, 非数字) 返回默认值
     */
    public static int tryParseInt(String str, int defValue) {
        try {
            // Surrounding spaces are trimmed. null, non-digits and values beyond int range all
            // fall back to defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 邮箱地址: 名字@域名.后缀
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 是否为整数 (可带负号), 如 "13812345678", "-5"; null 和空串不是
     */
    public static boolean isInteger(String str) {
        // There is no length limit, so a match can still be too large for int.
        return !TextUtils.isEmpty(str) && str.matches("-?\\d+");
    }

    /**
     * 全角字符转半角（全角空格转成普通空格），排版时中英文混排不会提前换行
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /**
     * 名字为空时返回默认名, 超过maxLength时截断并加"..."
     */
    public static String getShortName(String name, int maxLength, String defName) {
        if (TextUtils.isEmpty(name)) {
            return defName;
        }
        // The suffix is added after the cut, so "abcdef" with maxLength 4 gives "abcd...", which
        // is seven characters long.
        return name.length() > maxLength ? name.substring(0, maxLength) + "..." : name;
    }
}
