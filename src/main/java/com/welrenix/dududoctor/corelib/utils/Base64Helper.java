/*
 * Turns bytes into single-line Base64 text with no line breaks.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.util.Base64;

public class Base64Helper {

    /**
     * Base64 文本, 不换行
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
