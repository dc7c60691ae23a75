/*
 * Holds a patient's total sports days, nickname and head value, and lets Android pass it between
 * components as a Parcelable.
 */
package com.welrenix.dududoctor.physicaltraining.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者运动资料
 *
 */

public class SportUser implements Parcelable {
    public int SportsDaysSum;
    public String NickName;
    public String Head;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as int, string, string, and the Parcel constructor must read them in
        // exactly this order or values land in the wrong fields.
        dest.writeInt(this.SportsDaysSum);
        dest.writeString(this.NickName);
        dest.writeString(this.Head);
    }

    public SportUser() {
    }

    protected SportUser(Parcel in) {
        this.SportsDaysSum = in.readInt();
        this.NickName = in.readString();
        this.Head = in.readString();
    }

    /**
     * CREATOR is the static field that Parcel reading code looks up to rebuild instances and
     * arrays.
     */
    public static final Parcelable.Creator<SportUser> CREATOR = new Parcelable.Creator<SportUser>() {
        @Override
        public SportUser createFromParcel(Parcel source) {
            return new SportUser(source);
        }

        @Override
        public SportUser[] newArray(int size) {
            return new SportUser[size];
        }
    };
}
