/*
 * Request body for submitting a new patient question. Gson serializes the @Expose fields under
 * their @SerializedName keys: age, gender, description, department, call-back number, treatment
 * mode and a specific doctor id. The constructors cover different call sites. Those taking userId
 * pass it to ParamData's constructor, and the others leave that part at ParamData's no-argument
 * defaults. Description is @Bindable, and setDescription notifies data-binding observers when it
 * changes.
 */
package com.welrenix.dududoctor.entity;

import android.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.entity.net.ParamData;

/**
 * 提交问题的参数
 */
public class QuestionCommitParam extends ParamData {
    /**
     * 年龄
     */
    @Expose
    @SerializedName("PatientAge")
    public int PatientAge;
    /**
     * 性别
     */
    @Expose
    @SerializedName("PatientGender")
    public int PatientGender;
    /**
     * 问题描述
     */
    @Bindable
    @Expose
    @SerializedName("Description")
    public String Description = null;
    /**
     * 科室ID
     */
    @Expose
    @SerializedName("DepartmentId")
    public int DepartmentId = 0;
    /**
     * 回拨号码
     */
    @Expose
    @SerializedName("CallTelephone")
    public String CallTelephone = null;
    /**
     * 治疗方式
     */
    @Expose
    @SerializedName("FeaturesId")
    public int FeaturesId = 0;
    /**
     * 指定加号医生Id
     */
    @Expose
    @SerializedName("SpecialDoctorId")
    public int SpecialDoctorId = 0;

    /**
     * All fields keep their declared defaults: 0 for the ints and null for both strings.
     */
    public QuestionCommitParam() {
    }

    /**
     * Passes userId to ParamData's constructor and leaves every field of this class at its
     * default.
     */
    public QuestionCommitParam(int userId) {
        super(userId);
    }

    /**
     * Sets the two fields most submissions need. FeaturesId, SpecialDoctorId and CallTelephone
     * stay 0 or null.
     */
    public QuestionCommitParam(int userId, String description, int departmentId) {
        super(userId);
        this.Description = description;
        DepartmentId = departmentId;
    }

    /**
     * Does not pass a user id, so that part comes from ParamData's no-argument constructor.
     */
    public QuestionCommitParam(String description, int departmentId) {
        this.Description = description;
        DepartmentId = departmentId;
    }

    /**
     * Chains to the three-argument constructor first, then fills the optional fields. The
     * phoneNumber argument is stored in CallTelephone.
     */
    public QuestionCommitParam(int userId, String description, int departmentId, int featuresId, int specialDoctorId, String phoneNumber) {
        this(userId, description, departmentId);
        FeaturesId = featuresId;
        SpecialDoctorId = specialDoctorId;
        CallTelephone = phoneNumber;
    }

    public void setDescription(String description) {
        // The field is assigned before the notification, so observers that read Description after
        // notifyPropertyChanged see the new value.
        Description = description;
        // data binding id of the Description property
        notifyPropertyChanged(3);
    }
}
