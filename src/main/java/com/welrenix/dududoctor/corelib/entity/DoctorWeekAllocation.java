/*
 * Holds one doctor scheduling record (allocation, department and doctor ids, a day value, an
 * available-time int and a creation time) and moves it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor handle the six fields in one fixed order.
 * CREATOR is the hook Android's Parcel reads call to rebuild single objects or arrays.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排班数据源信息
 */
public class DoctorWeekAllocation implements Parcelable{

    /***
     * ID
     */
    public int AllocationDataId;
    /***
     * 时间戳
     */
    public long DayNum;
    /***
     * 科室ID
     */
    public int DepartmentId;
    /***
     * 医生ID
     */
    public int DoctorId;
    /***
     * 可接诊时间
     */
    public int Time;
    /***
     * 数据创建时间
     */
    public long CreateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written by position with no tags, so this order must match the Parcel
        // constructor exactly. Swapping an int and a long would misread every later value.
        dest.writeInt(this.AllocationDataId);
        dest.writeLong(this.DayNum);
        dest.writeInt(this.DepartmentId);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.Time);
        dest.writeLong(this.CreateTime);
    }

    public DoctorWeekAllocation() {
    }

    private DoctorWeekAllocation(Parcel in) {
        this.AllocationDataId = in.readInt();
        this.DayNum = in.readLong();
        this.DepartmentId = in.readInt();
        this.DoctorId = in.readInt();
        this.Time = in.readInt();
        this.CreateTime = in.readLong();
    }

    public static final Creator<DoctorWeekAllocation> CREATOR = new Creator<DoctorWeekAllocation>() {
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
