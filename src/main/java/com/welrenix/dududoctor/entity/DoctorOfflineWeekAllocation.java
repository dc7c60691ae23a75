/*
 * Pairs a note with a long time value for one offline schedule entry, parceled as a String and
 * then a long; Doctor stores a list of these in OfflineWeekAllocation and unparcels them with this
 * CREATOR.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生每月的线下出诊时间安排
 */
public class DoctorOfflineWeekAllocation implements Parcelable {

    public String Comment;
    public long Time;

    public DoctorOfflineWeekAllocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Comment);
        dest.writeLong(this.Time);
    }

    /**
     * Private so that only CREATOR calls it; reads the String before the long, matching
     * writeToParcel.
     */
    private DoctorOfflineWeekAllocation(Parcel in) {
        this.Comment = in.readString();
        this.Time = in.readLong();
    }

    public static final Parcelable.Creator<DoctorOfflineWeekAllocation> CREATOR = new Parcelable.Creator<DoctorOfflineWeekAllocation>() {
        @Override
        public DoctorOfflineWeekAllocation createFromParcel(Parcel source) {
            return new DoctorOfflineWeekAllocation(source);
        }

        @Override
        public DoctorOfflineWeekAllocation[] newArray(int size) {
            return new DoctorOfflineWeekAllocation[size];
        }
    };
}
