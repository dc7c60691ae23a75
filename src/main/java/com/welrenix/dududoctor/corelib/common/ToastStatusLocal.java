/*
 * A lazily created singleton over a private SharedPreferences file named ToastStatusLocal;
 * newInstance returns the same object every time after the first call. clear wipes every entry in
 * that file and needs the BaseDuduDoctorApplication instance to exist.
 */
package com.welrenix.dududoctor.corelib.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

/**
 * 本次启动中已提示过的状态. 应用启动时 clear()
 */
public class ToastStatusLocal {
    private static ToastStatusLocal instance;

    private ToastStatusLocal() {
    }

    public static ToastStatusLocal newInstance() {
        if (instance == null) {
            synchronized (ToastStatusLocal.class) {
                if (instance == null) {
                    instance = new ToastStatusLocal();
                }
            }
        }
        return instance;
    }

    public void clear() {
        SharedPreferences sp = BaseDuduDoctorApplication.getInstance().getSharedPreferences("ToastStatusLocal", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers in this process see the cleared state immediately.
        sp.edit().clear().apply();
    }
}
