/*
 * Field-only doctor appraisal record: ids, trust value, read and pushed flags, content, time.
 */
package com.welrenix.patient.entity;

public class DoctorAppraise {
    public int IsPushed;
    public int QuestionId;
    public int UserId;
    public int DoctorId;
    public int TAId;
    public int TrustValue;
    public int IsRead;
    public String Content;
    public int CreateTime;
}
