/*
 * Field-only diagnosis record: disease names and type, department and diagnosis ids, codes.
 */
package com.welrenix.patient.entity;

/**
 * 诊断
 */
public class Diagnosis {
    public String DiseaseName;
    public String DiseaseType;
    public int DepartmentId;
    public int DiagnosisId;
    public String SearchCode;
    public String ICD10;
    public String UserDiseaseName;
}
