/*
 * Holds one prescription (diagnosis, medications, examinations, offline treatments, precautions,
 * price and patient display fields), renders it as text and carries it between Android components
 * as a Parcelable. Three renderers read the same fields: toString(Context) builds the full text,
 * medicineString builds only the drug lines, and toSimpleString keeps the diagnosis but hides the
 * medication and precautions behind a placeholder string. writeToParcel and the private Parcel
 * constructor must stay in the same field order, and CREATOR ties the two together. The public
 * constructor sets six fields, and the two setters fill the examination and treatment lists.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.R;

import java.util.ArrayList;

public class PrescriptionData implements Parcelable
{
	/**
	 * Sets only these six fields; DoctorId, DepartmentId, Examinations, OfflineTreatment, the
	 * price and the display fields keep their defaults (0 or null) until assigned.
	 */
	public PrescriptionData(String createTime, int prescriptionId, String diagnosis, ArrayList<Medication> medications,
			String precautions, int questionId)
	{
		CreateTime = createTime;
		PrescriptionId = prescriptionId;
		Diagnosis = diagnosis;
		Medications = medications;
		Precautions = precautions;
		QuestionId = questionId;
	}

	public int PrescriptionId;
    public int QuestionId;
    public int DoctorId;
    public int DepartmentId;
	public String Diagnosis;
    /**
     * May be null: toString(Context) then treats it as an empty list and medicineString returns an
     * empty string.
     */
    public ArrayList<Medication> Medications;
	public ArrayList<PhysicalExamination> Examinations;
	public ArrayList<PhysicalTreatment> OfflineTreatment;
	public String CreateTime;
    public String Precautions;
    public String VoiceInfo;
	public int IsPaied;
	public int IsBuyDrug;
	public String MedicationIsClicked;
	public double TotalPrice;
	public String Head;
	public String NickName;

    public void setOfflineTreatment(ArrayList<PhysicalTreatment> offlineTreatment){
        OfflineTreatment = offlineTreatment;
    }

    public void setExaminations(ArrayList<PhysicalExamination> examinations){
        Examinations = examinations;
    }

	/**
	 * Each drug adds "DrugName\n" plus the usage label, its usage if not empty, and "\n". For
	 * example, diagnosis "X", one drug "A" with usage "B" and precautions "P" give "<diagnosis
	 * label>X\n<medication label>A\n<usage label>B\n<precautions label>P". A null Diagnosis or
	 * Precautions is appended as the text "null".
	 */
	public String toString(Context mContext){
		int len = (Medications == null ? 0 : Medications.size());
		StringBuilder sb = new StringBuilder();
		sb.append(mContext.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n").append(mContext.getString(R.string.tip_medication));
		for (int i = 0; i < len; i++) {
			sb.append(Medications.get(i).DrugName).append("\n").append(mContext.getString(R.string.tip_usage));
			if (TextUtils.isEmpty(Medications.get(i).Usage)) {
				sb.append("\n");
			} else {
				sb.append(Medications.get(i).Usage).append("\n");
			}
			
		}
		// With no medications the text ends with the medication label, so a newline is added
		// before the precautions label; with drugs listed it already ends in "\n".
		if (!sb.toString().endsWith("\n")) {
			sb.append("\n");
		}
		sb.append(mContext.getString(R.string.tip_precautions)).append(Precautions);
		return sb.toString();
	}
	/**
	 * Builds the same per-drug lines as toString(Context), without the diagnosis and precautions
	 * sections.
	 */
	public String medicineString(Context mContext){
		if (Medications == null) {
			return "";
		}
		int len = Medications.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(Medications.get(i).DrugName).append("\n").append(mContext.getString(R.string.tip_usage));
			if (TextUtils.isEmpty(Medications.get(i).Usage)) {
				sb.append("\n");
			} else {
				sb.append(Medications.get(i).Usage).append("\n");
			}
			
		}
		// Drops the single trailing newline so the text ends on the last usage; an empty list
		// leaves the builder empty, and "" is returned.
		if (sb.toString().endsWith("\n")) {
			sb.deleteCharAt(sb.toString().length() - 1);
		}
		return sb.toString();
	}
	
	/**
	 * Keeps the diagnosis visible and puts the tip_invisible_etc string in place of both the
	 * medication list and the precautions.
	 */
	public String toSimpleString(Context mContext){
		StringBuilder sb = new StringBuilder();
		sb.append(mContext.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n")
			.append(mContext.getString(R.string.tip_medication)).append(mContext.getString(R.string.tip_invisible_etc)).append("\n")
			.append(mContext.getString(R.string.tip_precautions)).append(mContext.getString(R.string.tip_invisible_etc));
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the read order in the Parcel constructor; DepartmentId comes after
	 * CreateTime, not next to DoctorId, and the reader mirrors that exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(PrescriptionId);
		dest.writeInt(QuestionId);
		dest.writeInt(DoctorId);
		dest.writeString(Diagnosis);
		dest.writeTypedList(Medications);
		dest.writeTypedList(Examinations);
		dest.writeTypedList(OfflineTreatment);
		dest.writeString(CreateTime);
		dest.writeInt(DepartmentId);
		dest.writeString(Precautions);
		dest.writeString(VoiceInfo);
		dest.writeInt(IsPaied);
		dest.writeInt(IsBuyDrug);
		dest.writeString(MedicationIsClicked);
		dest.writeDouble(TotalPrice);
		dest.writeString(Head);
		dest.writeString(NickName);
	}
	
	public static Parcelable.Creator<PrescriptionData> CREATOR = new Creator<PrescriptionData>() {
		@Override
		public PrescriptionData[] newArray(int size) {
			return new PrescriptionData[size];
		}
		
		@Override
		public PrescriptionData createFromParcel(Parcel source) {
			return new PrescriptionData(source);
		}
	}; 
	
	private PrescriptionData(Parcel in)
	{
		PrescriptionId = in.readInt();
		QuestionId = in.readInt();
		DoctorId = in.readInt();
		Diagnosis = in.readString();
		// Each list is allocated before readTypedList fills it, so after unparceling all three
		// lists are non-null objects.
		Medications = new ArrayList<Medication>();
		in.readTypedList(Medications, Medication.CREATOR);
		Examinations = new ArrayList<PhysicalExamination>();
		in.readTypedList(Examinations, PhysicalExamination.CREATOR);
		OfflineTreatment =  new ArrayList<PhysicalTreatment>();
		in.readTypedList(OfflineTreatment, PhysicalTreatment.CREATOR);
		CreateTime = in.readString();
		DepartmentId = in.readInt();
		Precautions = in.readString();
		VoiceInfo = in.readString();
		IsPaied = in.readInt();
		IsBuyDrug = in.readInt();
		MedicationIsClicked = in.readString();
		TotalPrice = in.readDouble();
		Head = in.readString();
		NickName = in.readString();

	}
}
