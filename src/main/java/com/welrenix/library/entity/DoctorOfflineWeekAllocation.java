/*
 * Carries a comment string and a long Time value through a Parcel, with CREATOR rebuilding
 * instances and writeToParcel writing the two fields.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 线下预约回复
 * 
 */
public class DoctorOfflineWeekAllocation implements Parcelable
{
    /** # Comment */
    public String Comment;

    /** # 时间 */
    public long Time;

    /** # Doctor Offline Week Allocation's CREATOR */
    public static final Parcelable.Creator<DoctorOfflineWeekAllocation> CREATOR = new Parcelable.Creator<DoctorOfflineWeekAllocation>() {
        @Override
        public DoctorOfflineWeekAllocation createFromParcel(Parcel in)
        {
            return new DoctorOfflineWeekAllocation(in);
        }

        @Override
        public DoctorOfflineWeekAllocation[] newArray(int size)
        {
            return new DoctorOfflineWeekAllocation[size];
        }
    };

    /**
     * The no-argument constructor leaves Comment null and Time 0 for callers that fill the fields
     * directly.
     */
    public DoctorOfflineWeekAllocation()
    {

    }

    private DoctorOfflineWeekAllocation(Parcel in)
    {
        // Comment is read before Time, matching writeToParcel; this string-then-long order must be
        // kept on both sides.
        Comment = in.readString();
        Time = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(Comment);
        dest.writeLong(Time);
    }
}
