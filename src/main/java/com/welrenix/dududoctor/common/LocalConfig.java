/*
 * Reads and writes single settings by key through the shared LocalPrivateConfig instance. It
 * fetches that instance again on every call instead of keeping a reference, and passes each
 * default value through unchanged.
 */
package com.welrenix.dududoctor.common;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;

/**
 * 4.x 的本地设置 (静态读写), 存在用户私有数据 LocalPrivateConfig 里,
 * 与主版本用同一些键 (如 "SubmitTime", "LastPhoneNumber").
 */
public final class LocalConfig {
    /**
     * The constructor is private, so all access goes through the static methods.
     */
    private LocalConfig() {
    }

    public static String getString(String key, String defValue) {
        return LocalPrivateConfig.getInstance().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        LocalPrivateConfig.getInstance().putString(key, value);
    }

    public static long getLong(String key, long defValue) {
        return LocalPrivateConfig.getInstance().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        LocalPrivateConfig.getInstance().putLong(key, value);
    }

    public static boolean getBool(String key, boolean defValue) {
        return LocalPrivateConfig.getInstance().getBool(key, defValue);
    }

    public static void putBool(String key, boolean value) {
        LocalPrivateConfig.getInstance().putBool(key, value);
    }
}
