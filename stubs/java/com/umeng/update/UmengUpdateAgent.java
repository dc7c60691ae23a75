/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (no registry serves the SDK). It
 * reaches no network: every check reports "no update" (status 1) to the listener, afterwards on the
 * main thread, as the SDK's network check does (callers set the listener after forceUpdate).
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO, null);
                }
            }
        });
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }
}
