/*
 * Plain holder for an SMS code, the question, prescription and patient ids, and an integer result.
 */
package com.welrenix.library.entity;

public class ResultParam {
	public String SmsCode;
	public int QuestionId, PrescriptionId, PatientId;
	public int Result;

	public ResultParam() {

	}
}
