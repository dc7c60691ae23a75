/*
 * Holds one question submission: the description, department, call-back phone number, feature id
 * and a chosen doctor id, which Gson writes under the listed JSON names. The constructors chain,
 * so the six-argument form reuses the three-argument one, and only the forms taking a user id pass
 * it to the ParamData constructor. Numeric fields left unset stay 0 and strings stay null.
 */
package com.welrenix.dududoctor.entity;

import android.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ParamData;

/**
 * 提问实体类
 */
public class DiagnosisCommitParam extends ParamData {
    /** 患者问题描述 */
    @Bindable
    @SerializedName("Description")
    @Expose
    public String Description = null;
    @SerializedName("DepartmentId")
    @Expose
    public int DepartmentId = 0;
    @SerializedName("CallTelephone")
    @Expose
    public String CallTelephone = null;
    @SerializedName("FeaturesId")
    @Expose
    public int FeaturesId = 0;
    @SerializedName("SpecialDoctorId")
    @Expose
    public int SpecialDoctorId = 0;

    public DiagnosisCommitParam() {

    }

    public DiagnosisCommitParam(int userId){
        super(userId);
    }

    public DiagnosisCommitParam(int userId, String content, int departmentId) {
        super(userId);
        Description = content;
        DepartmentId = departmentId;
    }

    public DiagnosisCommitParam(String content, int departmentId) {
        Description = content;
        DepartmentId = departmentId;
    }

    public DiagnosisCommitParam(int userId, String content, int departmentId, int featuresId, int specialDoctorId, String callTelephone) {
        this(userId, content, departmentId);
        FeaturesId = featuresId;
        this.SpecialDoctorId = specialDoctorId;
        this.CallTelephone = callTelephone;
    }

    /**
     * Unlike a direct field write, this also calls notifyPropertyChanged with the fixed property
     * id 1, so views bound to the description refresh.
     */
    public void setDescription(String description) {
        Description = description;
        notifyPropertyChanged(1);
    }
}
