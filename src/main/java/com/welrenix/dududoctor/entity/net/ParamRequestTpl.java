/*
 * Builds the single RequestParam value sent with a request. The parameter object is turned into
 * JSON with Gson, logged, and passed through JNCryptorHelper.encryptData, and only the encrypted
 * string is kept.
 */
package com.welrenix.dududoctor.entity.net;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.utils.JNCryptorHelper;

/**
 * [请求] 将参数对象序列化为JSON并加密，作为RequestParam传给Retrofit请求
 * @param <T>
 */
public class ParamRequestTpl<T extends ParamData> {
    @Expose
    @SerializedName("RequestParam")
    private String RequestParam;

    public ParamRequestTpl(T param)
    {
        try {
            Gson gson = new Gson();
            String jsonObj = GsonInstrumentation.toJson(gson, param);
            Logger.json(jsonObj);
            this.RequestParam = JNCryptorHelper.encryptData(jsonObj);
        } catch (Exception e)
        {
            // On any failure the exception is only printed and RequestParam stays null, so
            // getRequestParam returns null.
            e.printStackTrace();
        }
    }

    public String getRequestParam() {
        return RequestParam;
    }
}
