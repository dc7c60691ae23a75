package com.welrenix.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

	/**
	 * 得到用户的SIM卡的ISMI号码
	 *
	 * @param ctx 上下文
	 * @return String 手机SIM卡的IMSI号码 失败的是空
	 */
	public static String getIMSI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		return imsi;
	}


	/**
	 * 获取设备IMEI号码
	 *
	 * @param ctx
	 * @return 返回设备IMEI号码
	 */
	public static String getIMEI(Context ctx) {
		if (null == ctx)
			return "";
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		String identity = telephonyManager.getDeviceId();

		// 可能是平板电脑之类不支持电话的
		if (TextUtils.isEmpty(identity)) {
			return getDeviceId(ctx);
		}

		return identity;
	}

	/**
	 * The same three inputs always give the same UUID. Missing values become the text "null", so
	 * they still hash consistently.
	 */
	public static String getDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidIdStr = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the ANDROID_ID hash. The low bits combine the device id hash,
		// shifted left by 32, with the SIM serial hash.
		UUID deviceUuid = new UUID(androidIdStr.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	public static String getClientId() {
		return null;
	}

	/**
	 * Values are appended as-is with no JSON escaping. A null IMSI or client id appears as
	 * "SimCard":"null".
	 */
	public static String getCommonHeader(Context ctx, String appName, String version) {
		StringBuilder commonHeader = new StringBuilder();
		commonHeader.append("{\"DeviceId\":\"").append(getIMEI(ctx))
				.append("\", \"SimCard\":\"").append(getIMSI(ctx))
				.append("\", \"ClientOS\":\"").append("android")
				.append("\", \"ClientType\":\"").append(appName)
				.append("\", \"ClientVersion\":\"").append(version)
				.append("\", \"ClientId\":\"").append(getClientId())
				.append("\"}");
		return commonHeader.toString();
	}

	/**
	 * 获取应用程序版本名称信息
	 *
	 * @param context
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	public static int getVersionCode(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		int version = packInfo.versionCode;
		return version;
	}

	/**
	 * Checks only that the directory exists, not the mount state. Use isExternalStorageAvailable
	 * for that.
	 */
	public static boolean isSDCardExist() {
		return Environment.getExternalStorageDirectory().exists();
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static boolean isExternalStorageReadOnly() {
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment
				.getExternalStorageState());
	}
}
