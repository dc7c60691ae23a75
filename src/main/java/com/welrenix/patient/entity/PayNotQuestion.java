/*
 * Plain holder for a doctor's id, name, hospital, title and department.
 */
package com.welrenix.patient.entity;

public class PayNotQuestion {
    public int DoctorId;
    public String DoctorName;
    public String HospitalName;
    public String ProfessionTitle;
    public String DepartmentName;
}
