/*
 * Holds a time value and a comment about a doctor's offline period.
 */
package com.welrenix.patient.entity;

/**
 * 医生离线信息
 */
public class DoctorOfflineWeekAllocation {
    public long Time;
    /**
     * 说明
     */
    public String comment;
}
