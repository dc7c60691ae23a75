/*
 * Holds one prescription whose medication list arrives as a JSON string rather than as objects.
 * getMedicationString parses that string with Gson into Medication entries and joins each drug
 * name with its usage. toString(Context) places the result between the diagnosis and the
 * precautions, each under a localized label. toSimpleString shows only the diagnosis and puts a
 * placeholder resource in place of medication and precautions. Every field except the id is
 * public, and the constructor sets all of them except DoctorId and DepartmentId.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.corelib.entity.Medication;
import com.welrenix.library.R;

import java.util.ArrayList;

public class Prescription {
	public static final int	TYPE_UNPAID = 0;
	public static final int TYPE_PAID = 1;
	/**
	 * Private and without a setter, so after construction it can only be read through getId().
	 */
	private int PrescriptionId; //处方单id
	public String CreateTime; 
	public String Diagnosis; //诊断
	public String Precautions; //注意事项
	public String Medications;
	public int QuestionId;
	public int DoctorId;
	public int IsPaied; // 是否支付
	public int DepartmentId;
	public int getId() {
		return PrescriptionId;
	}
	
	public String getTime() {
		return CreateTime;
	}
	
	public String getDiagnosis() {
		return Diagnosis;
	}
	
	public String getPrecautions() {
		return Precautions;
	}
	
	public int getQuestionId() {
		return QuestionId;
	}

	/**
	 * Gives the medication text shown by toString(Context); a null or empty Medications string
	 * returns "" without parsing.
	 */
	private String getMedicationString() {
		String str = "";
		if (TextUtils.isEmpty(Medications)) {
			return str;
		} else {
			ArrayList<Medication> mList = new Gson().fromJson(Medications, new TypeToken<ArrayList<Medication>>(){}.getType());
			// Gson can return null for input such as the literal JSON null; the raw string is then
			// shown as it is instead of being dropped.
			if (mList == null) {
				str = Medications;
			} else {
				// Entries are joined with no separator: [{A,x},{B,y}] as name and usage yields
				// "AxBy", and a null name or usage is appended as the text "null".
				for (int i = 0; i < mList.size(); i++) {
					str += mList.get(i).DrugName;
					str += mList.get(i).Usage;
				}
			}
		}
		
		return str;
	}
	
	/**
	 * Three labeled lines joined by "\n"; a null Diagnosis or Precautions appears as "null"
	 * because StringBuilder appends null that way.
	 */
	public String toString(Context ctx){
		StringBuilder sBuilder = new StringBuilder();
		sBuilder   
				.append(ctx.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n")
				.append(ctx.getString(R.string.tip_medication)).append(getMedicationString()).append("\n")
				.append(ctx.getString(R.string.tip_precautions)).append(Precautions);
		return sBuilder.toString();
	}
	
	/**
	 * Same layout as toString(Context), but only the diagnosis is real text, so Medications is
	 * never parsed here.
	 */
	public String toSimpleString(Context ctx){
		StringBuilder sBuilder = new StringBuilder();
		sBuilder
				.append(ctx.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n")
				.append(ctx.getString(R.string.tip_medication)).append(ctx.getString(R.string.tip_invisible_etc)).append("\n")
				.append(ctx.getString(R.string.tip_precautions)).append(ctx.getString(R.string.tip_invisible_etc));
		return sBuilder.toString();
	}
	
	public Prescription(String CreateTime, int PrescriptionId, String Diagnosis, String Medications, String Precautions, 
			int QuestionId, int IsPaied) {
		this.CreateTime = CreateTime;
		this.PrescriptionId = PrescriptionId;
		this.Diagnosis = Diagnosis;
		this.Medications = Medications;
		this.Precautions = Precautions;
		this.QuestionId = QuestionId;
		this.IsPaied = IsPaied;
	}
	
}
