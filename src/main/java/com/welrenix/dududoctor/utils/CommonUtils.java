/*
 * Small stateless helpers that check whether a string is all digits and whether the calling
 * process is the app's main process. Others read the channel from manifest meta-data, or the
 * version name and version code from the package manager. Each package lookup catches
 * NameNotFoundException and falls back to a default: "NO_CHANNEL", an empty string or 0.
 */
package com.welrenix.dududoctor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 功能：常用方法
 */
public class CommonUtils {
    /**
     * 判断输入的文字是否为数字
     *
     * @return flag 数字为真，不是为假
     */
    public static boolean isNumeric(String str) {
        // Null and empty input return false before the pattern runs, even though "[0-9]*" would
        // match an empty string.
        boolean flag = false;
        if (TextUtils.isEmpty(str)) {
            return flag;
        }
        // matches() requires the whole string to be digits: "123" gives true, while "12a", "-1"
        // and "1.5" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * Returns true only when the running-process list has an entry with this process's pid whose
     * name equals the package name, that is, when the call comes from the main process.
     */
    public static boolean isAppIsRunnine(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
            // Both checks are needed because another process of the same app has its own pid and a
            // name of the form "package:suffix".
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getChannelId(Context cxt) {
        String channel = "NO_CHANNEL";
        try {
            String pkgName = cxt.getPackageName();
            ApplicationInfo info = cxt.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; toString also covers
            // values stored as numbers, so a channel of 1001 becomes "1001".
            Object oChannelId = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            if (null != oChannelId) {
                channel = oChannelId.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //获取包信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //获取versionName
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails, so 0 cannot be told apart from a real version code
     * of 0.
     */
    public static int getVersionCode(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = 0;
        if (packInfo != null) {
            versionCode = packInfo.versionCode;
        }
        return versionCode;
    }
}
