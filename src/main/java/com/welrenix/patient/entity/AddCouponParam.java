/*
 * Serializes a coupon-code request as JSON, adding a fresh timeout and a signature.
 */
package com.welrenix.patient.entity;

import com.welrenix.dududoctor.corelib.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCouponParam {
    public int UserId;
    public String Code;
    public long TimeOut;
    public String Sign;

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", UserId);
            obj.put("Code", Code);
            // The TimeOut and Sign fields on this object are not used; each toString makes a new
            // timeout and signs the fields already in obj.
            long timeOut = SignUtils.getTimeout();
            obj.put("TimeOut", timeOut);
            obj.put("Sign", SignUtils.generateSign(obj, timeOut));
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Used only if building the JSON fails.
        return super.toString();
    }
}
