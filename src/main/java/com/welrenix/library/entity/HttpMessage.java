/*
 * Assembles one request from a Header and a Body, both set on the public fields before use.
 * getHeaders and getParams read only the header. toString logs the plain body, then builds the
 * outgoing JSON: the body is embedded as-is, or, when the constructor flag is set, encrypted and
 * placed in a quoted string.
 */
package com.welrenix.library.entity;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;

import java.util.HashMap;
import java.util.Map;

public class HttpMessage {
    public Header mHeader;
    public Body mBody;
    boolean mIsEncrypt;

    public HttpMessage(boolean isEncrypt) {
        mIsEncrypt = isEncrypt;
    }

    public Map<String, String> getHeaders() {
        return mHeader.getHeaders();
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Header", mHeader.toString());
        return params;
    }

    @Override
    public String toString() {
        String bodyStr = mBody.toString();
        String json = null;
        // the header carries the session token, so only the body is logged
        Logger.json("json request", "{\"Body\":" + bodyStr + "}");
        // If encryptData throws, the stack trace is printed and toString returns null, because
        // json keeps its initial value.
        if (mIsEncrypt)
            try {
                bodyStr = JNCryptorHelper.encryptData(bodyStr);
                json = "{\"Header\":" + mHeader.toString() + ", \"Body\":\"" + bodyStr + "\"}";
            } catch (Exception e) {
                e.printStackTrace();
            }
        else
            json = "{\"Header\":" + mHeader.toString() + ", \"Body\":" + bodyStr + "}";
        return json;
    }
}
