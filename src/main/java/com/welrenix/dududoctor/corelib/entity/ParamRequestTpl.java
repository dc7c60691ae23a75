/*
 * Wraps a ParamData payload for sending. The constructor serializes it to JSON with a default
 * Gson, logs that JSON, encrypts it with JNCryptorHelper and keeps only the encrypted string.
 */
package com.welrenix.dududoctor.corelib.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;

/**
 * request参数基模板
 */

public class ParamRequestTpl<T extends ParamData> {

    /***
     * 将数据加密的集合
     */
    @Expose
    @SerializedName("RequestParam")
    private String RequestParam;

    /***
     * 构造方法
     *
     * @param data 需要传送的数据
     */
    public ParamRequestTpl(T data) {
        // Any failure in serializing or encrypting is printed and leaves RequestParam null, so
        // getRequestParam can return null.
        try {
            Gson gson = new Gson();
            String jsonParams = gson.toJson(data);
            Logger.json(jsonParams);
            String encryptData = JNCryptorHelper.encryptData(jsonParams);
            this.RequestParam = encryptData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRequestParam() {
        return RequestParam;
    }
}
