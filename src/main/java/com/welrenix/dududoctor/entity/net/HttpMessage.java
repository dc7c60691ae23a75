/*
 * Builds the outermost request envelope from a Header and a Body, optionally encrypting the body.
 * Callers set mHeader and mBody directly after construction. toString logs the plain body, then
 * joins the header JSON with either the body JSON or its encrypted form.
 */
package com.welrenix.dududoctor.entity.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 最大层的消息体 ,如：{@value "{"Header": {...}, "Body": {...}}"} */
public class HttpMessage implements Serializable {
    @SerializedName("Header")
    @Expose
    public Header mHeader;
    @SerializedName("Body")
    @Expose
    public Body mBody;
    boolean mIsEncrypt;//json是否需要加密

    public HttpMessage(boolean isEncrypt) {
        this.mIsEncrypt = isEncrypt;
    }

    public Map<String,String> getHeaders() {
        return mHeader.getHeaders();
    }

    /**
     * Holds only the header, serialized as JSON under the key Header; the body is not in this map.
     */
    public Map<String,String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("Header", mHeader.toString());
        return map;
    }

    @Override
    public String toString() {
        String body = mBody.toString();
        String str = null;
        // 只记录Body，Header中含登录令牌
        Logger.json("json request", "{" + "\"Body\":" + body + "}");
        // When encrypted, the body is written as a quoted string; if encryption throws, the trace
        // is printed and null is returned.
        if (mIsEncrypt) {
            try {
                body = JNCryptorHelper.encryptData(body);
                str = "{" + "\"Header\":" + mHeader.toString() + ", " + "\"Body\":" + "\"" + body + "\"" + "}";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            str = "{" + "\"Header\":" + mHeader.toString() + ", " + "\"Body\":" + body + "}";
        }
        return str;
    }
}
