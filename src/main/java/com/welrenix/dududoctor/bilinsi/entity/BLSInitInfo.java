/*
 * Carries ten integer values and one status message, and implements Parcelable so instances can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: the ten ints first, then the string.
 */
package com.welrenix.dududoctor.bilinsi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BLSInitInfo implements Parcelable {
    public int IsFirst;
    public int LastTime;
    public int PeriodNum;
    public int IsBiLinSi;
    public int FirstTime;
    public int IsOldUser;
    public int TodayTags;
    public int TodayStatus;
    public int MenstrualDays;
    public int MenstrualCycle;
    public String TodayStatusMessage;

    /**
     * Returns zero because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IsFirst);
        dest.writeInt(this.LastTime);
        dest.writeInt(this.PeriodNum);
        dest.writeInt(this.IsBiLinSi);
        dest.writeInt(this.FirstTime);
        dest.writeInt(this.IsOldUser);
        dest.writeInt(this.TodayTags);
        dest.writeInt(this.TodayStatus);
        dest.writeInt(this.MenstrualDays);
        dest.writeInt(this.MenstrualCycle);
        dest.writeString(this.TodayStatusMessage);
    }

    public BLSInitInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so a new field must be
     * added at the same position in both methods.
     */
    protected BLSInitInfo(Parcel in) {
        this.IsFirst = in.readInt();
        this.LastTime = in.readInt();
        this.PeriodNum = in.readInt();
        this.IsBiLinSi = in.readInt();
        this.FirstTime = in.readInt();
        this.IsOldUser = in.readInt();
        this.TodayTags = in.readInt();
        this.TodayStatus = in.readInt();
        this.MenstrualDays = in.readInt();
        this.MenstrualCycle = in.readInt();
        this.TodayStatusMessage = in.readString();
    }

    /**
     * Android uses this factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BLSInitInfo> CREATOR = new Creator<BLSInitInfo>() {
        @Override
        public BLSInitInfo createFromParcel(Parcel source) {
            return new BLSInitInfo(source);
        }

        @Override
        public BLSInitInfo[] newArray(int size) {
            return new BLSInitInfo[size];
        }
    };
}
