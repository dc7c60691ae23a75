/*
 * Holds an add-appointment-slot request and serializes it as JSON.
 */
package com.welrenix.patient.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加号源接口参数
 */
public class AddNumParam {
    public int DoctorId;
    public int UserId;
    public int AddRegId;
    public String PatientName;
    public String PatientMobile;

    public AddNumParam(int doctorId, int userId, int addRegId) {
        DoctorId = doctorId;
        UserId = userId;
        AddRegId = addRegId;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DoctorId", DoctorId);
            jsonObject.put("UserId", UserId);
            jsonObject.put("AddRegId", AddRegId);
            // Patient name and mobile are sent together, and only when the name is non-empty; the
            // mobile is not checked on its own.
            if (!TextUtils.isEmpty(PatientName)){
                jsonObject.put("PatientName", PatientName);
                jsonObject.put("PatientMobile", PatientMobile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, whatever keys were added before the failure are still returned.
        return jsonObject.toString();
    }
}
