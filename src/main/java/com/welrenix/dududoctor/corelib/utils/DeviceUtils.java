/*
 * Static helpers that read device identity, the app's package details, external-storage state and
 * manifest meta-data, plus one system-UI tweak; no state is kept between calls. getCommonHeader
 * calls getIMEI and getIMSI. getIMEI falls back to getDeviceId when the telephony id is null or
 * empty, and getDeviceId always yields a UUID string. getVersionName and getVersionCode share
 * getPackageInfo and turn its null result into "" or 0. getChannel is getMetadata with a fixed
 * key.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;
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
		// Unlike getIMEI there is no null check here, so the context must be non-null.
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returned exactly as the platform gives it, so callers can get null when no subscriber id
		// is available.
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
		// A null context returns "" before any service lookup.
		if (null == ctx)
			return "";
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		String identity = telephonyManager.getDeviceId();

		// 可能是平板电脑之类不支持电话的
		if (TextUtils.isEmpty(identity)) {
			// Taken only when the id is null or empty, so with a non-null context the result is
			// never empty.
			return getDeviceId(ctx);
		}

		return identity;
	}

	public static String getDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Prefixing "" turns a null into the text "null", so hashCode below cannot throw; a
		// missing value and a literal "null" hash the same.
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidIdStr = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// The most significant 64 bits come from the android id's 32-bit hash widened to long. The
		// least significant 64 bits are the device-id hash shifted left 32, ORed with the serial
		// hash.
		UUID deviceUuid = new UUID(androidIdStr.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	public static String getClientId() {
		return null;
	}

	/**
	 * Builds a JSON-like object by plain concatenation with no escaping. Null values appear as the
	 * text null inside the quotes, and ClientId always does. For appName "demo" and version "1.0"
	 * the tail reads "ClientType":"demo", "ClientVersion":"1.0", "ClientId":"null".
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
	public static String getVersionName(Context context) {
		PackageInfo packInfo = getPackageInfo(context);
		String version = packInfo == null ? "" : packInfo.versionName;
		return version;
	}

	public static int getVersionCode(Context context) {
		PackageInfo packInfo = getPackageInfo(context);
		int version = packInfo == null ? 0 : packInfo.versionCode;
		return version;
	}

	/**
	 * 取不到时为null (版本名称为"", 版本号为0)
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 requests no extra sections. The exception is thrown only if the app's own
			// package name is not found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Checks only that the storage directory exists, which need not match the mount state that
	 * isExternalStorageAvailable tests.
	 */
	public static boolean isSDCardExist() {
		return Environment.getExternalStorageDirectory().exists();
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Mutually exclusive with isExternalStorageAvailable: a read-only mount is true here and false
	 * there.
	 */
	public static boolean isExternalStorageReadOnly() {
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * AndroidManifest 中 application 的 meta-data, 没有时为""
	 */
	public static String getMetadata(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key and a key with a null value both fall through to "". Non-string values
			// are converted by String.valueOf, so an integer 100 gives "100".
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				return String.valueOf(appInfo.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 渠道 (meta-data UMENG_CHANNEL)
	 */
	public static String getChannel(Context context) {
		return getMetadata(context, "UMENG_CHANNEL");
	}

	/**
	 * 是否为小米MIUI系统
	 */
	public static boolean isMIUI() {
		try {
			// Reflectively calls the hidden SystemProperties.get(key, default); a non-empty value
			// for the version-name property means true. Any reflection failure falls back to the
			// manufacturer comparison.
			Class<?> properties = Class.forName("android.os.SystemProperties");
			Method get = properties.getMethod("get", String.class, String.class);
			return !"".equals(get.invoke(null, "ro.miui.ui.version.name", ""));
		} catch (Exception e) {
			return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
		}
	}

	/**
	 * 隐藏虚拟导航栏 (沉浸模式)
	 */
	public static void hideNavigation(View decorView) {
		// The flags replace any system UI flags set earlier. The layout flag keeps content from
		// resizing when the bar hides, and the sticky flag lets a swipe show the bar briefly
		// before it hides again.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
