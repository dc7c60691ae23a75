package com.welrenix.dududoctor.corelib.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享链接签名
 */
public class SignUtils {
    /**
     * 签名有效期 (秒)
     */
    private static final long VALID_SECONDS = 7 * 24 * 3600;

    /**
     * 过期时间戳 (秒)
     */
    public static long getTimeout() {
        return System.currentTimeMillis() / 1000 + VALID_SECONDS;
    }

    /**
     * md5({"Url":url,"TimeOut":timeout} + 签名盐)
     */
    public static String generateSign(String url, long timeout) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Url", url);
        json.put("TimeOut", timeout);
        return MD5Utils.md5(json.toString() + "YOUR_SIGN_SALT");
    }
}
