/*
 * Reads one application meta-data entry from the app's own manifest, optionally with a substring
 * replaced, and returns null when the package lookup fails or there is no meta-data bundle.
 */
package com.welrenix.push.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * @desc metadata读取
 */

public class ManifestUtils {

    public static String getMetadata(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo.metaData != null) {
                Object value = applicationInfo.metaData.get(key);
                // String.valueOf turns a missing key into the text "null", not a null reference.
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {}
    
        return null;
    }

    /**
     * A null or empty value skips the replacement and is returned unchanged.
     */
    public static String getMetadata(Context context, String key, String substring, String replacement) {
        String value = getMetadata(context, key);
        if(!TextUtils.isEmpty(value)){
            value = value.replace(substring,replacement);
        }
        return value;
    }
}
