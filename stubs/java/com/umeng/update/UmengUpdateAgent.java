/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (no registry serves the SDK). It
 * reaches no network: every check reports "no update" (status 1) to the listener.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** Umeng's update status for "no update". */
    static final int STATUS_NO = 1;

    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO, null);
        }
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }
}
