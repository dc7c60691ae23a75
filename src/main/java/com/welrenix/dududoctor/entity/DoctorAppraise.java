/*
 * Holds one trust rating with its comment and reader flags, and parcels it; Doctor keeps a list of
 * these in TrustAppraise and rebuilds them with this CREATOR. writeToParcel and the private Parcel
 * constructor must keep the same field order and types.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信任值与评价
 */
public class DoctorAppraise implements Parcelable {
    public int TAId;
    public int UserId;
    public int QuestionId;
    public int DoctorId;
    /**
     * 信任值:1~10
     */
    public int TrustValue;
    public String Content;
    /**
     * A long, so it is written with writeLong; reading it with readInt would misalign every field
     * after it.
     */
    public long CreateTime;
    public int IsRead;
    public int IsPushed;
    public String NickName;

    public DoctorAppraise(){

    }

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

    /**
     * Private, so only CREATOR can rebuild instances from a Parcel; each read mirrors one write in
     * writeToParcel.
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

    public static final Parcelable.Creator<DoctorAppraise> CREATOR = new Parcelable.Creator<DoctorAppraise>() {
        @Override
        public DoctorAppraise createFromParcel(Parcel source) {
            return new DoctorAppraise(source);
        }

        @Override
        public DoctorAppraise[] newArray(int size) {
            return new DoctorAppraise[size];
        }
    };
}
