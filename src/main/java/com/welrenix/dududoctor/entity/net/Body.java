/*
 * Models the Body part of a request envelope as an action name plus request parameters that are
 * already a JSON string. It renders them either as a string map or as a hand-built JSON object.
 */
package com.welrenix.dududoctor.entity.net;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 一级消息体 ,如：{@value "{"Header": {...}, "Body": {...}}"} 中Body部分 */
public class Body implements Serializable {
    @SerializedName("Action")
    @Expose
    public String mAction;
    @SerializedName("RequestParam")
    @Expose
    public String mParam;       //其实是json

    public Body(String action, String params) {
        mAction = action;
        mParam = params;
    }

    public Map<String,String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("Action", mAction);
        map.put("RequestParam", mParam);
        return map;
    }

    @Override
    public String toString() {
        // An empty or null parameter string is replaced by {} and stored back, so later calls see
        // it too; e.g. action Login gives {"Action":"Login", "RequestParam":{}}.
        if (TextUtils.isEmpty(mParam))
            mParam = "{}";
        return "{\"Action\":" + "\"" + mAction + "\"" + ", " + "\"RequestParam\":" + mParam + "}";
    }
}
