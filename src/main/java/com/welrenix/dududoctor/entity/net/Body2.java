/*
 * Typed counterpart of Body: RequestParam holds a ParamData subtype that Gson writes as a nested
 * object instead of a prebuilt JSON string, and the no-arg constructor leaves both fields null.
 */
package com.welrenix.dududoctor.entity.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ParamData;

import java.io.Serializable;

/** 一级消息体 ,如：{@value "{"Header": {...}, "Body": {...}}"} 中Body部分 */
public class Body2<T extends ParamData> implements Serializable {
    @SerializedName("Action")
    @Expose
    public String mAction;
    @SerializedName("RequestParam")
    @Expose
    public T mParam;       //其实是json

    public Body2() {
    }

    public Body2(String action, T params) {
        mAction = action;
        mParam = params;
    }
}
