/*
 * A doctor profile plus reply data that can be passed between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the thirteen fields in one shared
 * order, and CREATOR rebuilds instances through that constructor. The parcel order differs from
 * the declaration order: Specialty is written after TrustValue even though it is declared before
 * it.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FixedReply implements Parcelable {
    public int DoctorId;
    public String Head;
    public String NickName;
    public String ProfessionTitle;
    public String HospitalName;
    public String DepartmentName;
    public int TreatmentCount;
    public int TrustIcon;
    public String Specialty;//擅长
    /**
     * A float, so it is written with writeFloat and read with readFloat.
     */
    public float TrustValue;
    public String ToUserName;
    public int Type;
    public String Info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is DoctorId, five strings, TreatmentCount, TrustIcon, TrustValue, Specialty,
        // ToUserName, Type, Info; the reader must match it.
        dest.writeInt(DoctorId);
        dest.writeString(Head);
        dest.writeString(NickName);
        dest.writeString(ProfessionTitle);
        dest.writeString(HospitalName);
        dest.writeString(DepartmentName);
        dest.writeInt(TreatmentCount);
        dest.writeInt(TrustIcon);
        dest.writeFloat(TrustValue);
        dest.writeString(Specialty);
        dest.writeString(ToUserName);
        dest.writeInt(Type);
        dest.writeString(Info);
    }

    /**
     * Android looks up this static CREATOR by name when unparceling; newArray returns an array of
     * nulls.
     */
    public static final Creator<FixedReply> CREATOR = new Creator<FixedReply>() {
        @Override
        public FixedReply createFromParcel(Parcel source) {
            return new FixedReply(source);
        }

        @Override
        public FixedReply[] newArray(int size) {
            return new FixedReply[size];
        }
    };
    /**
     * Leaves all fields at their defaults.
     */
    public FixedReply(){

    }
    /**
     * Reads in the same order as writeToParcel; any mismatch shifts later values into the wrong
     * fields.
     */
    private FixedReply(Parcel in) {
        DoctorId = in.readInt();
        Head = in.readString();
        NickName = in.readString();
        ProfessionTitle = in.readString();
        HospitalName = in.readString();
        DepartmentName = in.readString();
        TreatmentCount = in.readInt();
        TrustIcon = in.readInt();
        TrustValue = in.readFloat();
        Specialty = in.readString();
        ToUserName = in.readString();
        Type = in.readInt();
        Info = in.readString();
    }
}
