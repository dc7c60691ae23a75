/*
 * Adds a doctor id and description text to the ParamData request fields.
 */
package com.welrenix.dududoctor.entity;

import com.welrenix.dududoctor.entity.net.ParamData;

public class SmartQuestionCommitParam extends ParamData {
    public int DoctorId;
    public String Description;
}
