/*
 * Holds the fields of a trust appraisal (user, question and doctor ids, an int trust value, text,
 * a long creation time, read and pushed flags and a nickname) and moves them through a Parcel. The
 * private constructor and writeToParcel handle these ten fields in the same order, and CREATOR is
 * the static factory the Parcelable framework looks up by name to rebuild instances.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class DoctorAppraise.
 */
public class DoctorAppraise implements Parcelable
{

    /**
     * Instantiates a new doctor appraise.
     */
    public DoctorAppraise()
    {
    }

    /**
     * Instantiates a new doctor appraise.
     * 
     * @param in the in
     */
    private DoctorAppraise(Parcel in)
    {
        // Order and types mirror writeToParcel; CreateTime is the only long, so reading it with
        // readInt would shift every later field.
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

    /** # Trust Appraise ID */
    public int TAId;

    /** # User ID */
    public int UserId;

    /** # Question Id */
    public int QuestionId;

    /** # Doctor Id */
    public int DoctorId;

    /** # Trust Value */
    public int TrustValue;

    /** # Content */
    public String Content;

    /** # Create Time */
    public long CreateTime;

    /** # Is Read */
    public int IsRead;

    /** # Is Pushed */
    public int IsPushed;

    /** # Nick Name */
    public String NickName;

    /** # Doctor Appraise's CREATOR */
    public static final Parcelable.Creator<DoctorAppraise> CREATOR = new Parcelable.Creator<DoctorAppraise>() {
        @Override
        public DoctorAppraise createFromParcel(Parcel source)
        {
            return new DoctorAppraise(source);
        }

        @Override
        public DoctorAppraise[] newArray(int size)
        {
            return new DoctorAppraise[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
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
}
