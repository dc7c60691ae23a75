/*
 * Holds a fuller prescription with parsed medications, examinations, offline treatments, a total
 * price, voice info and the doctor's head and name. It implements Parcelable so it can be passed
 * between Android components. toString(Context) builds labeled diagnosis, per-drug and precautions
 * text. medicineString builds only the drug block, and toSimpleString hides everything but the
 * diagnosis. writeToParcel and the private Parcel constructor must move the same fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.R;

import java.util.ArrayList;

public class PrescriptionData implements Parcelable {
    public String CreateTime;
    public int PrescriptionId;
    public int QuestionId;
    public int DoctorId;
    public int DepartmentId;
    public int IsPaied;
    public int IsBuyDrug; //是否购买药品
    public String Diagnosis; //诊断
    public String Precautions; //注意事项
    public ArrayList<Medication> Medications;
    public ArrayList<PhysicalExamination> Examinations;
    public ArrayList<PhysicalTreatment> OfflineTreatment;
    public double TotalPrice;  //总价 
    public String MedicationIsClicked; //用药是否可点击
    public String VoiceInfo;// 语音

    public String Head; //医生头像
    public String NickName; //医生名字
    
    /**
     * Android looks up this static field by the name CREATOR to unmarshal the class, so it must
     * keep that name and stay public.
     */
    public static Creator<PrescriptionData> CREATOR = new Creator<PrescriptionData>() {
		
		@Override
		public PrescriptionData[] newArray(int size) {
			return new PrescriptionData[size];
		}
		
		@Override
		public PrescriptionData createFromParcel(Parcel source) {
			return new PrescriptionData(source);
		}
	};
	
	/**
	 * Fields not passed here stay at their defaults: ints 0, TotalPrice 0.0, the strings and the
	 * Examinations and OfflineTreatment lists null.
	 */
	public PrescriptionData(String CreateTime, int PrescriptionId, String Diagnosis, ArrayList<Medication> Medications, String Precautions, 
			int QuestionId) {
		this.CreateTime = CreateTime;
		this.PrescriptionId = PrescriptionId;
		this.Diagnosis = Diagnosis;
		this.Medications = Medications;
		this.Precautions = Precautions;
		this.QuestionId = QuestionId;
	}
	
	public void setOfflineTreatment(ArrayList<PhysicalTreatment> offlineTreatment) {
		this.OfflineTreatment = offlineTreatment;
	}
	
	public void setExaminations(ArrayList<PhysicalExamination> examinations) {
		this.Examinations = examinations;
	}
	
	/**
	 * Builds the diagnosis line, then the medication label, then a "name\n" plus usage-label line
	 * for each drug, then the precautions line.
	 */
	public String toString(Context ctx){
		int len = 0;
		// A null list counts as zero drugs, so the loop is skipped instead of calling size() on
		// null.
		if (Medications == null) {
			len = 0;
		} else {
			len = Medications.size();
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(ctx.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n")
				.append(ctx.getString(R.string.tip_medication));
		for (int i = 0; i < len; i ++) {
			sBuilder.append(Medications.get(i).DrugName).append("\n")
					.append(ctx.getString(R.string.tip_usage));
			
			// An empty or null usage still gets its label and a newline, so every drug takes
			// exactly two lines.
			if (TextUtils.isEmpty(Medications.get(i).Usage)) {
				sBuilder.append("\n");
			} else {
				sBuilder.append(Medications.get(i).Usage).append("\n");
			}
		}
		// With no drugs the text ends at the medication label, so a newline is added to keep
		// precautions on its own line; with drugs the last usage line already ends in "\n".
		if (!sBuilder.toString().endsWith("\n")) {
			sBuilder.append("\n");
		}
		sBuilder.append(ctx.getString(R.string.tip_precautions)).append(Precautions);
		return sBuilder.toString();
	}
	/**
	 * 用药
	 * */
	public String medicineString(Context ctx){
		// A null list returns ""; an empty list also ends up as "" because the loop adds nothing.
		if(Medications == null){
			return "";
		}else{
			int len = Medications.size();
			StringBuilder sBuilder = new StringBuilder();
			for (int i = 0; i < len; i ++) {
				sBuilder.append(Medications.get(i).DrugName).append("\n")
						.append(ctx.getString(R.string.tip_usage));
				if (TextUtils.isEmpty(Medications.get(i).Usage)) {
					sBuilder.append("\n");
				} else {
					sBuilder.append(Medications.get(i).Usage).append("\n");
				}
			}
			// Drops the final newline so the block can be embedded without a trailing blank: drugs
			// A and B with usages x and y give "A\n<usage label>x\nB\n<usage label>y".
			if (sBuilder.toString().endsWith("\n")){
				sBuilder.deleteCharAt(sBuilder.toString().length()-1);
			}
			return sBuilder.toString();
		}
	}
	
	public String toSimpleString(Context ctx){
		StringBuilder sBuilder = new StringBuilder();
		sBuilder
				.append(ctx.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n")
				.append(ctx.getString(R.string.tip_medication)).append(ctx.getString(R.string.tip_invisible_etc)).append("\n")
				.append(ctx.getString(R.string.tip_precautions)).append(ctx.getString(R.string.tip_invisible_etc));
		return sBuilder.toString();
	}
	
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in the private constructor below; inserting,
		// removing or reordering one side alone shifts every later field.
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
	/**
	 * Creates fresh lists before each readTypedList, so after a round trip Medications,
	 * Examinations and OfflineTreatment are non-null even if they were null when written.
	 */
	private PrescriptionData(Parcel in) {
		PrescriptionId = in.readInt();
		QuestionId = in.readInt();
		DoctorId = in.readInt();
		Diagnosis = in.readString();
		Medications = new ArrayList<Medication>();
		in.readTypedList(Medications, Medication.CREATOR);
		Examinations = new ArrayList<PhysicalExamination>();
		in.readTypedList(Examinations, PhysicalExamination.CREATOR);
		OfflineTreatment = new ArrayList<PhysicalTreatment>();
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
