/*
 * Parcelable appraisal record for a doctor, used as the element type of Doctor.TrustAppraise. Its
 * ten fields are written and read in one fixed order, so a field added on one side must be added
 * at the same position on the other.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorAppraise implements Parcelable {

    public int TAId;
    public int UserId;
    public int QuestionId;
    public int DoctorId;
    /**
     * An int here, unlike the float TrustValue in Doctor.
     */
    public int TrustValue;
    public String Content;
    /**
     * Stored as a long, whereas Doctor.CreateTime is a String.
     */
    public long CreateTime;
    public int IsRead;
    public int IsPushed;
    public String NickName;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.TAId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.TrustValue);
        dest.writeString(this.Content);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.IsRead);
        dest.writeInt(this.IsPushed);
        dest.writeString(this.NickName);
    }

    public DoctorAppraise() {
    }

    /**
     * Private, so rebuilding from a Parcel goes only through CREATOR.
     */
    private DoctorAppraise(Parcel in) {
        this.TAId = in.readInt();
        this.UserId = in.readInt();
        this.QuestionId = in.readInt();
        this.DoctorId = in.readInt();
        this.TrustValue = in.readInt();
        this.Content = in.readString();
        this.CreateTime = in.readLong();
        this.IsRead = in.readInt();
        this.IsPushed = in.readInt();
        this.NickName = in.readString();
    }

    public static final Creator<DoctorAppraise> CREATOR = new Creator<DoctorAppraise>() {
        public DoctorAppraise createFromParcel(Parcel source) {
            return new DoctorAppraise(source);
        }

        public DoctorAppraise[] newArray(int size) {
            return new DoctorAppraise[size];
        }
    };
}
