/*
 * Reads values from the app's own manifest meta-data as strings, optionally replacing text in
 * them.
 */
package com.easemob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ManifestUtils {
	/** 获取配置ManiFest内的Metadata */
	public static String getMetadata(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				Object value = appInfo.metaData.get(key);
				// String.valueOf turns a missing key into the text "null", not a null reference.
				// Null is returned only when the lookup fails or there is no metadata bundle.
				return String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	/** 获取配置ManiFest内的Metadata，过滤指定符 */
	public static String getMetadata(Context context, String key,
			String split, String splitTo) {
		String metaData = getMetadata(context, key);
		if (!TextUtils.isEmpty(metaData)) {
			metaData = metaData.replace(split, splitTo);
		}
		return metaData;
	}
}
