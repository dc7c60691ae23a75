/*
 * Tells the phone's ROM family apart by whether a property that only that ROM sets exists; each
 * check reads the system properties again through hasProperty.
 */
package com.welrenix.push.utils;

import java.lang.reflect.Method;

/**
 * 读取系统属性判断ROM类型；SystemUiUtils缓存其结果
 */
public class SystemUtils {

    public static boolean isMIUI() {
        return hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isVIVO() {
        return hasProperty("ro.vivo.os.version");
    }

    public static boolean isOPPO() {
        return hasProperty("ro.build.version.opporom");
    }

    public static boolean isEMUI() {
        return hasProperty("ro.build.version.emui");
    }

    /**
     * True when the system property is set to a non-empty value; android.os.SystemProperties is
     * hidden, so it is reached by reflection, and any failure counts as not set.
     */
    private static boolean hasProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The default of "" is what comes back for an unset key, so an unset key and a key set
            // to the empty string both count as absent.
            return !"".equals(get.invoke(null, key, ""));
        } catch (Exception e) {
            return false;
        }
    }
}
