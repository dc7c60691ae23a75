/*
 * Builds a JSON request for doctors by department and user. DoctorLevel and TreatmentCount are
 * private fixed values that callers cannot change, and Length defaults to 20.
 */
package com.welrenix.patient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDoctorParam {
    private String DoctorLevel = "5,6,7,8,9";
    private int TreatmentCount = 1;
    public int DepartmentId;
    public int UserId;
    public int Start;
    /*每次返回数量*/
    public int Length = 20;

    public RecommendDoctorParam(int departmentId, int userId) {
        DepartmentId = departmentId;
        UserId = userId;
    }

    /**
     * Writes all six values, including the two private fixed ones. A JSONException is only
     * printed.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DoctorLevel", DoctorLevel);
            jsonObject.put("TreatmentCount", TreatmentCount);
            jsonObject.put("DepartmentId", DepartmentId);
            jsonObject.put("UserId", UserId);
            jsonObject.put("Start", Start);
            jsonObject.put("Length", Length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
