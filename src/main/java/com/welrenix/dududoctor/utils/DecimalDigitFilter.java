/*
 * Acts as an InputFilter that limits how many digits can follow the decimal point in the linked
 * EditText. When the cursor is after the dot and the fraction already holds decimalDigit
 * characters, new input is replaced with an empty string; otherwise the source passes through
 * unchanged.
 */
package com.welrenix.dududoctor.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 通过软键盘对EditText中数字位的输入限制
 * <pre>
 * 支持不传递小数位默认为2
 * 支持自定义小数位，{@link #DecimalDigitFilter(EditText, int)}
 * </pre>
 */
public class DecimalDigitFilter implements InputFilter {

    private static final int DIGIT = 2;
    private int decimalDigit = DIGIT;

    private EditText mTarget; // 关联的EditText

    public DecimalDigitFilter(EditText editText, int decimalDigit) {
        this.mTarget = editText;
        this.decimalDigit = decimalDigit;
    }

    public DecimalDigitFilter(EditText editText) {
        this(editText, DIGIT);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Returning null tells Android to accept the proposed text as it is.
        if(mTarget == null) {
            source = null;
        } else {
            // Exactly two parts means one dot with text after it, for example "12.34" splits into
            // "12" and "34"; "12." gives only one part because trailing empty strings are dropped,
            // so input is still allowed there.
            String[] ss = dest.toString().split("\\."); // 转义
            if(ss != null && ss.length == 2) {

                // The position comes from the EditText's selection start, not from dstart.
                int cursorIndex = mTarget.getSelectionStart();
                int dotIndex = dest.toString().indexOf("."); // 第一次出现位置
                if(dotIndex != -1) {
                    // 光标在小数点后
                    if(cursorIndex > dotIndex) {
                        // 第一次出现的位置之后的字符不少于小数位数
                        if(ss[1].length() >= decimalDigit) {
                            // With "12.34" and two decimal digits, typing with the cursor after
                            // the dot is blocked, while typing before the dot still adds integer
                            // digits.
                            source = ""; // 限制输入
                        }
                    }
                }
            }
        }
        return source;
    }
}
