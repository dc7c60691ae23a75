/*
 * Builds a paged JSON request keyed by doctor id and question id. It starts at page 0 with 10 per
 * page unless the caller changes StartPage or PageSize, and any JSONException is only printed.
 */
package com.welrenix.patient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplySpecialtyParam {
    public int StartPage;
    public int PageSize = 10;
    public int DoctorId;
    public int QuestionId;
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StartPage", StartPage);
            jsonObject.put("PageSize", PageSize);
            jsonObject.put("DoctorId", DoctorId);
            jsonObject.put("QuestionId", QuestionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
