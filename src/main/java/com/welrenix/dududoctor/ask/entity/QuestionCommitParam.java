/*
 * Parameters for submitting a question: symptom description, department, feature, phone number to
 * call, patient gender and age, and a special doctor, on top of ParamData's user id. The
 * six-argument constructor reuses the three-argument one, then sets feature, special doctor and
 * phone.
 */
package com.welrenix.dududoctor.ask.entity;

import android.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ParamData;

public class QuestionCommitParam extends ParamData {
    /** 症状描述 */

    @Bindable
    @Expose
    @SerializedName("Description")
    public String Description = null;
    /** 0儿科,1眼科,2妇科 */
    @Expose
    @SerializedName("DepartmentId")
    public int DepartmentId = 0;

    @Expose
    @SerializedName("CallTelephone")
    public String CallTelephone = null;

    @Expose
    @SerializedName("FeaturesId")
    public int FeaturesId = 0;

    /**
     * 主动呼叫到用户是患者的性别，0男，1女，2宝宝
     */
    @Expose
    @SerializedName("PatientGender")
    public int PatientGender;

    /**
     * 主动呼叫到用户是患者的年龄
     */
    @Expose
    @SerializedName("PatientAge")
    public int PatientAge;

    public QuestionCommitParam() {
        super();
    }

    public QuestionCommitParam(int userId) {
        super(userId);
    }

    public QuestionCommitParam(int userId, String description, int departmentId) {
        super(userId);
        Description = description;
        DepartmentId = departmentId;
    }

    /**
     * SpecialDoctorId is declared further down, but its initializer to 0 runs before this body, so
     * the specificId assigned here is kept.
     */
    public QuestionCommitParam(int userId, String description, int departmentId, int featuresId, int specificId, String callTelephone) {
        this(userId, description, departmentId);
        FeaturesId = featuresId;
        SpecialDoctorId = specificId;
        CallTelephone = callTelephone;
    }

    @Expose
    @SerializedName("SpecialDoctorId")
    public int SpecialDoctorId = 0;

    /**
     * Calls ParamData's no-argument constructor implicitly, with no user id passed.
     */
    public QuestionCommitParam(String description, int departmentId) {
        Description = description;
        DepartmentId = departmentId;
    }
}
