/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (no registry serves the SDK). It
 * reaches no network: it holds the newest release as the update service would (none unless
 * setRelease gave one) and compares it with the app's own version code; a newer release is
 * reported as status 0 with its UpdateResponse, anything else as "no update" (status 1), afterwards
 * on the main thread, as the SDK's network check does (callers set the listener after forceUpdate).
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    /** Umeng's update status for "an update" and "no update". */
    static final int STATUS_YES = 0;
    static final int STATUS_NO = 1;

    private static UmengUpdateListener listener;
    /** The newest release: its version code (0: none) and change log. */
    private static int releaseVersionCode;
    private static String releaseLog;

    private UmengUpdateAgent() {
    }

    /** Stand-in only: the newest release the update service holds (tests; the start's start.update). */
    public static void setRelease(int versionCode, String updateLog) {
        releaseVersionCode = versionCode;
        releaseLog = updateLog;
    }

    /**
     * Empty here, so checks never depend on the network type, while the real agent checks only on
     * Wi-Fi when this is true.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /**
     * Empty here, and no update dialog is ever shown, while the real agent can pop one up by
     * itself.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        final UpdateResponse response;
        if (releaseVersionCode > versionCode(context)) {
            response = new UpdateResponse();
            response.updateLog = releaseLog;
        } else {
            response = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(response != null ? STATUS_YES : STATUS_NO, response);
                }
            }
        });
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Empty here, so nothing is downloaded or installed, while the real agent downloads the new
     * package.
     */
    public static void startDownload(Context context, UpdateResponse response) {
    }
}
