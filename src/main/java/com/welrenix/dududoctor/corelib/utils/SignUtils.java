/*
 * Builds signatures by appending a fixed suffix to a text and hashing the result with MD5Utils.
 * The text is either a JSON object of url and timeout, a string the caller has already built, or
 * parameters sorted by key and joined as Key=Value pairs. getTimeout supplies an expiry seven days
 * ahead, in seconds.
 */
package com.welrenix.dududoctor.corelib.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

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
        // Seconds, not milliseconds: the current time plus 604800.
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

    /**
     * md5(已拼好的签名串 + 签名盐), 如 "TimeOut=..&UserId=.."
     */
    public static String generateSign(String text) throws JSONException {
        return MD5Utils.md5(text + "YOUR_SIGN_SALT");
    }

    /**
     * 参数签名: 按键名排序的 "Key=Value&..." (含 TimeOut) 的 generateSign(String)
     */
    public static String generateSign(Map<String, String> params, long timeout) throws JSONException {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by case-sensitive String order, so UserId=7 and TimeOut=100 become
        // "TimeOut=100&UserId=7". A null value is written as "null", and a null key makes the copy
        // throw.
        for (String key : new TreeMap<String, String>(params).keySet()) {
            if (text.length() > 0) text.append('&');
            text.append(key).append('=').append(params.get(key));
        }
        return generateSign(text.toString());
    }

    public static String generateSign(JSONObject params, long timeout) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        // Keys come out in any order here; sorting happens in the Map overload.
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, params.getString(key));
        }
        return generateSign(map, timeout);
    }
}
