/*
 * Parcelable pair of a comment string and a long time, used as the element type of
 * Doctor.OfflineWeekAllocation; it is written and read as Comment then Time.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorOfflineWeekAllocation implements Parcelable {

    /**   上午门诊	 */
    public String Comment;
    public long Time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Comment);
        dest.writeLong(this.Time);
    }

    public DoctorOfflineWeekAllocation() {
    }

    /**
     * Private constructor reached only through CREATOR; its read order must match writeToParcel.
     */
    private DoctorOfflineWeekAllocation(Parcel in) {
        this.Comment = in.readString();
        this.Time = in.readLong();
    }

    public static final Creator<DoctorOfflineWeekAllocation> CREATOR = new Creator<DoctorOfflineWeekAllocation>() {
        public DoctorOfflineWeekAllocation createFromParcel(Parcel source) {
            return new DoctorOfflineWeekAllocation(source);
        }

        public DoctorOfflineWeekAllocation[] newArray(int size) {
            return new DoctorOfflineWeekAllocation[size];
        }
    };
}
