/*
 * Plain holder of ids, a result code and an SMS code, with no logic.
 */
package com.welrenix.dududoctor.entity;

public class ResultParam {
	public int PrescriptionId;
	public int Result;
	
	public int QuestionId;
	public int PatientId;
	
	public String SmsCode;
}
