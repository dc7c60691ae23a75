/*
 * Checks connectivity and builds query strings. Two auth variants append the caller's parameters
 * first, then replace the map contents with user id, timestamp, a computed signature and device
 * fields, and append those too. The user id and token come from LocalPrivateConfig's patient.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetWorkUtils {

    /**
     * 检测网络是否可用
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Defaults to showing the no-internet toast on failure.
        return isNetworkConnected(context, true);
    }

    /**
     * 检测网络是否可用
     * @return
     */
    public static boolean isNetworkConnected(Context context, boolean isShowErrorToast) {
        // Stays false when the context is null or there is no active network.
        boolean isAvailable = false;
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取NetworkInfo对象
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                //判断当前网络是否可用
                isAvailable = mNetworkInfo.isAvailable();
            }
        }

        if (!isAvailable && isShowErrorToast) {
            UIUtils.showToast(context, R.string.error_no_internet);
        }
        return isAvailable;
    }
    /**
     * 检测当前WIFI网络是否已连接
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWifi = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Only the active network counts, so a device on mobile data with Wi-Fi idle
                // returns false.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                }
            }
        }
        return isWifi;
    }

    /**
     * 将url后添加参数
     *
     * @param url
     * @param params
     * @return
     */
    public static String appendParametersWithUrl(String url, HashMap<String, String> params) {

        // A null or empty map returns the url unchanged. Pairs are appended verbatim in HashMap
        // iteration order.
        if (params != null && params.size() != 0) {
            String paramStr = "";
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (!TextUtils.isEmpty(paramStr)) {
                    paramStr += "&";
                }
                paramStr += entry.getKey() + "=" + entry.getValue();
            }

            // "/api/list" with {a=1} becomes "/api/list?a=1", while "/api/list?x=2" becomes
            // "/api/list?x=2&a=1".
            if (url.indexOf("?") == -1) {
                url += "?";
            } else {
                url += "&";
            }
            url += paramStr;
        }

        return url;
    }

    /**
     * 验证新算法
     * @param context
     * @param url
     * @param paramsMap
     * @return
     */
    public static String appendParametersForAuthUrl2(Context context, String url, HashMap<String, String> paramsMap) {
        // Unix time in seconds, shared by the signature and the timestamp parameter so the two
        // match.
        long second = System.currentTimeMillis()/1000;
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        String token=LocalPrivateConfig.getInstance().getPatient().Token;
        // A missing token becomes the text "null", so the signature and the token parameter use
        // the same value.
        if (token==null){
            token="null";
        }
        // Signature is md5(token + seconds + userId), then md5 of that digest plus a fixed suffix.
        String signKey = token+second+userId;
        String sign=MD5Utils.md5(signKey);
           String authorization=(sign+"YOUR_SIGN_KEY");
        authorization=MD5Utils.md5(authorization);
        if (paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }
        url = appendParametersWithUrl(url, paramsMap);
        // The caller's map is emptied and refilled with auth fields, so after the call it no
        // longer holds its original entries.
        paramsMap.clear();
        paramsMap.put("uid", "" + userId);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", "" + second);
        paramsMap.put("sign", authorization);
        paramsMap.put("deviceId", DeviceUtils.getDeviceId(context));
        paramsMap.put("clientversion", DeviceUtils.getVersionName(context));
        url = appendParametersWithUrl(url, paramsMap);
        return url;
    }

    /**
     * 验证算法
     *
     * @param context
     * @param url
     * @param paramsMap
     * @return
     */
    public static String appendParametersForAuthUrl(Context context, String url, HashMap<String, String> paramsMap) {
        long second = System.currentTimeMillis()/1000;
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // The signature is md5 of a fixed prefix + userId + seconds. The auth value is Base64 of
        // "digest:seconds", so at seconds 1000 it encodes "<md5hex>:1000".
        String signKey = "YOUR_SIGN_SALT"+ userId + second;
        String sign = MD5Utils.md5(signKey);
        String authorization = sign+ ":" + second;
        authorization = Base64Helper.encode(authorization.getBytes());
        if (paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }
        url = appendParametersWithUrl(url, paramsMap);
        // As in the other variant, the caller's map is cleared and reused for the auth fields.
        paramsMap.clear();
        paramsMap.put("UserId", "" + userId);
        paramsMap.put("AppId", "DuDuDoctor");
        paramsMap.put("DeviceId", DeviceUtils.getDeviceId(context));
        paramsMap.put("ClientOS", "Android");
        paramsMap.put("ChannelType", "1");
        paramsMap.put("Page", "1");
        paramsMap.put("ClientVersion", DeviceUtils.getVersionName(context));
        paramsMap.put("auth", authorization);

        url = appendParametersWithUrl(url, paramsMap);
        return url;
    }
}
