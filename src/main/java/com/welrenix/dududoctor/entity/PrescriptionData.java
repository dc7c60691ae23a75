/*
 * Holds one prescription and carries it between Android components as a Parcelable. It stores the
 * diagnosis, three typed lists (medications, examinations, offline treatments), payment and
 * purchase flags, and display fields. Three Context-based builders render it as text with
 * localized labels: a full version, a medications-only version, and a summary that hides the
 * medication and precaution details. writeToParcel and the private Parcel constructor must handle
 * the same fields in the same order, because the Parcel has no field names.
 */
package com.welrenix.dududoctor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.R;

import java.util.ArrayList;

/**
 * 处方
 */
public class PrescriptionData implements Parcelable {
    public int PrescriptionId;
    public int QuestionId;
    public int DoctorId;
    public String Diagnosis;
    public ArrayList<Medication> Medications;
    public ArrayList<PhysicalExamination> Examinations;
    public ArrayList<PhysicalTreatment> OfflineTreatment;
    public String CreateTime;
    
    public int DepartmentId;
    public String Precautions;
    public String VoiceInfo;
    /**
     * Existing value meanings: -1 no prescription, 0 awaiting payment, 1 paid, 2 completed; no
     * method in this class reads it.
     */
    public int IsPaied;//是否付款 -1:无处方 0:待付款 1:已付款 2:已完成
    public int IsBuyDrug;//是否买过药 0：未买过 1：买过
    public String MedicationIsClicked;//药品是否在医生后台被点击过
    public double TotalPrice;
    public String Head;
    public String NickName;

    /**
     * Sets only six fields. Examinations and OfflineTreatment stay null until their setters run,
     * and every other field keeps its Java default (0, 0.0 or null) until assigned directly.
     */
    public PrescriptionData(String createTime, int prescriptionId, String diagnosis,
                            ArrayList<Medication> medications, String precautions, int questionId) {
        CreateTime = createTime;
        PrescriptionId = prescriptionId;
        Diagnosis = diagnosis;
        Medications = medications;

        Precautions = precautions;
        QuestionId = questionId;
    }
    public void setOfflineTreatment(ArrayList<PhysicalTreatment> offlineTreatment) {
        OfflineTreatment = offlineTreatment;
    }
    public void setExaminations(ArrayList<PhysicalExamination> examinations) {
        Examinations = examinations;
    }

    /**
     * Builds the diagnosis line, then the medication label, then one block per drug: name,
     * newline, usage label, usage text (or nothing when empty), newline. A null Medications list
     * is treated as empty. Example: drugs A (usage "x") and B (no usage) give "A\n<usage>x\n" then
     * "B\n<usage>\n", and the precautions line follows directly.
     */
    public String toString(Context mContext) {
        int len = Medications == null ? 0 : Medications.size();
        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getString(R.string.tip_diagnostic)).append(Diagnosis).append("\n")
                .append(mContext.getString(R.string.tip_medication));

        for (int i = 0; i < len; i++) {
            sb.append(Medications.get(i).DrugName).append("\n").append(mContext.getString(R.string.tip_usage));
            if (TextUtils.isEmpty(Medications.get(i).Usage)) {
                sb.append("\n");
            } else {
                sb.append(Medications.get(i).Usage).append("\n");
            }

        }
        // Needed only when there are no drugs. The medication label then has no trailing newline,
        // and without this the precautions label would run onto the same line.
        if (!sb.toString().endsWith("\n")) {
            sb.append("\n");
        }
        sb.append(mContext.getString(R.string.tip_precautions)).append(Precautions);

        return sb.toString();
    }

    /**
     * Uses the same per-drug format as toString(Context) but without the diagnosis and precautions
     * lines. It returns "" for a null list, and also for an empty list because nothing is
     * appended.
     */
    public String medicineString(Context mContext) {
        if (Medications == null) return "";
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
        // Drops the single trailing newline left by the last drug. Example: "A\n<usage>x\n"
        // becomes "A\n<usage>x".
        if (sb.toString().endsWith("\n")) {
            sb.deleteCharAt(sb.toString().length()-1);
        }
        return sb.toString();
    }

    /**
     * Shows the real Diagnosis but puts the tip_invisible_etc string in place of both the
     * medication list and Precautions. Medications is never read here, so it may be null.
     */
    public String toSimpleString(Context mContext) {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PrescriptionId);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.DoctorId);
        dest.writeString(this.Diagnosis);
        dest.writeTypedList(Medications);
        dest.writeTypedList(Examinations);
        dest.writeTypedList(OfflineTreatment);
        dest.writeString(this.CreateTime);

        dest.writeInt(this.DepartmentId);
        dest.writeString(this.Precautions);
        dest.writeString(this.VoiceInfo);
        dest.writeInt(this.IsPaied);
        dest.writeInt(this.IsBuyDrug);
        dest.writeString(this.MedicationIsClicked);
        dest.writeDouble(this.TotalPrice);
        dest.writeString(this.Head);
        dest.writeString(this.NickName);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch shifts every later
     * value.
     */
    private PrescriptionData(Parcel in) {
        this.PrescriptionId = in.readInt();
        this.QuestionId = in.readInt();
        this.DoctorId = in.readInt();
        this.Diagnosis = in.readString();
        // A fresh list is assigned before readTypedList fills it, so a rebuilt object always has
        // non-null lists, even when the sender's lists were null.
        Medications = new ArrayList<>();
        in.readTypedList(Medications, Medication.CREATOR);
        Examinations = new ArrayList<>();
        in.readTypedList(Examinations, PhysicalExamination.CREATOR);
        OfflineTreatment = new ArrayList<>();
        in.readTypedList(OfflineTreatment, PhysicalTreatment.CREATOR);
        this.CreateTime = in.readString();
        this.DepartmentId = in.readInt();
        this.Precautions = in.readString();
        this.VoiceInfo = in.readString();
        this.IsPaied = in.readInt();
        this.IsBuyDrug = in.readInt();
        this.MedicationIsClicked = in.readString();
        this.TotalPrice = in.readDouble();
        this.Head = in.readString();
        this.NickName = in.readString();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static Parcelable.Creator<PrescriptionData> CREATOR = new Parcelable.Creator<PrescriptionData>() {
        public PrescriptionData createFromParcel(Parcel source) {
            return new PrescriptionData(source);
        }

        public PrescriptionData[] newArray(int size) {
            return new PrescriptionData[size];
        }
    };
}
