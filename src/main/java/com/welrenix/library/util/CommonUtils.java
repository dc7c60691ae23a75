/*
 * Three unrelated static checks: whether a string is all ASCII digits, whether the calling process
 * is the app's main process among running processes, and the channel meta-data value with a
 * fallback text.
 */
package com.welrenix.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {
	public static boolean isNumeric(String str) {
		if(TextUtils.isEmpty(str)) {
			return false;
		}
		// matches() needs the whole string to match. "123" is true, while "12a" and "-1" are
		// false; empty input was rejected above.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断进程是否存活
	 *
	 * @param context
	 *
	 * @return
	 */
	public static boolean isAppIsRunnine(Context context) {
		Boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for(ActivityManager.RunningAppProcessInfo info : processInfos) {
			// 依据进程的信息去判断
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	public static String getChannelId(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Same meta-data key as DeviceUtils.getChannel, but the fallback here is "NO_CHANNEL"
			// rather than "".
			Object msg = appInfo.metaData == null ? null : appInfo.metaData.get("UMENG_CHANNEL");
			if(msg != null) {
				return msg.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "NO_CHANNEL";
	}
}
