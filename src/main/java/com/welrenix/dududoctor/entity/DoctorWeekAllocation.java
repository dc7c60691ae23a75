/*
 * Records one schedule entry for a doctor and department, with Time as a bit mask of the periods
 * covered, and parcels it for Doctor.WeekAllocation. Ints and longs go to the Parcel in one fixed
 * order, so both methods change together.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorWeekAllocation implements Parcelable {
    public int AllocationDataId;
    /**
     * Written with writeLong, like CreateTime, so the reader must use readLong at the same
     * position.
     */
    public long DayNum;
    public int DepartmentId;
    public int DoctorId;
    // 1表示早上 2表示下午 4表示晚上（可以组合）
    public int Time;
    public long CreateTime;

    public DoctorWeekAllocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.AllocationDataId);
        dest.writeLong(this.DayNum);
        dest.writeInt(this.DepartmentId);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.Time);
        dest.writeLong(this.CreateTime);
    }

    private DoctorWeekAllocation(Parcel in) {
        this.AllocationDataId = in.readInt();
        this.DayNum = in.readLong();
        this.DepartmentId = in.readInt();
        this.DoctorId = in.readInt();
        this.Time = in.readInt();
        this.CreateTime = in.readLong();
    }

    public static final Parcelable.Creator<DoctorWeekAllocation> CREATOR = new Parcelable.Creator<DoctorWeekAllocation>() {
        @Override
        public DoctorWeekAllocation createFromParcel(Parcel source) {
            return new DoctorWeekAllocation(source);
        }

        @Override
        public DoctorWeekAllocation[] newArray(int size) {
            return new DoctorWeekAllocation[size];
        }
    };
}
