/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.welrenix.patient;

public final class Manifest {
    public static final class permission {
        public static final String patient = "getui.permission.GetuiService.com.welrenix.patient";
    }
}
