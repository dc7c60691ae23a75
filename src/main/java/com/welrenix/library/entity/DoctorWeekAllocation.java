/*
 * Carries one schedule entry (allocation, department and doctor ids, a day number, a time value
 * and a creation time) and moves it through a Parcel via CREATOR, the private constructor and
 * writeToParcel.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * #:医生每周回复时间
 * 
 * 
 */
public class DoctorWeekAllocation implements Parcelable
{
    /** # Allocation Data ID */
    public int AllocationDataId;

    /** # Day Number */
    public long DayNum;

    /** # Department ID */
    public int DepartmentId;

    /** # Doctor ID */
    public int DoctorId;

    /** # Time. */
    public int Time;

    /** # Create Time. */
    public long CreateTime;

    /** # Doctor Week Allocation's CREATOR */
    public static final Parcelable.Creator<DoctorWeekAllocation> CREATOR = new Parcelable.Creator<DoctorWeekAllocation>() {
        @Override
        public DoctorWeekAllocation createFromParcel(Parcel in)
        {
            return new DoctorWeekAllocation(in);
        }

        @Override
        public DoctorWeekAllocation[] newArray(int size)
        {
            return new DoctorWeekAllocation[size];
        }
    };

    public DoctorWeekAllocation()
    {

    }

    private DoctorWeekAllocation(Parcel in)
    {
        // Reads alternate between ints and longs exactly as written: DayNum and CreateTime are
        // longs, so reading either with readInt would misplace every value after it.
        AllocationDataId = in.readInt();
        DayNum = in.readLong();
        DepartmentId = in.readInt();
        DoctorId = in.readInt();
        Time = in.readInt();
        CreateTime = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order fixes the layout that the private constructor reads back, so both must
        // change together.
        dest.writeInt(AllocationDataId);
        dest.writeLong(DayNum);
        dest.writeInt(DepartmentId);
        dest.writeInt(DoctorId);
        dest.writeInt(Time);
        dest.writeLong(CreateTime);
    }

}
