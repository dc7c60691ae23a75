/*
 * Static helpers for simple string checks and for facts about the app's own package. They test for
 * digits-only text, check that the caller runs in the main process, and read the manifest channel
 * meta-data, installed packages and version info. Each PackageManager lookup catches
 * NameNotFoundException and returns a fixed fallback instead of throwing.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // matches() needs the whole string to be digits, so "123" is true and "-1", "1.5" and
        // "12a" are false. Empty input is rejected above, since "[0-9]*" alone would accept it.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();

    }

    public static boolean isAppIsRunnine(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfoList) {
            // True only for the entry that has this process's pid and is named after the package,
            // so it holds only when called from that process.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getChannelId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data and a missing key both give "NO_CHANNEL". toString also covers
            // non-string values, such as a numeric channel stored as an Integer.
            Object msg = appInfo.metaData == null ? null : appInfo.metaData.get("UMENG_CHANNEL");
            return msg != null ? msg.toString() : "NO_CHANNEL";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "NO_CHANNEL";
    }


    /**
     * 是否装有包名为 packageName 的应用
     */
    public static boolean appIsInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch only basic info; a NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = appInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the lookup fails, just as getVersionCode below falls back to 0.
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int verionCode = 0;
        try {
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verionCode = appInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verionCode;
    }

}
