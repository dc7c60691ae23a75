/*
 * Groups one min/max range per measured quantity; StandardData.getAgeRangBy reads the one matching
 * a Girths code.
 */
package com.welrenix.patient.growth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GrowthRangeSet implements Parcelable {
    public GrowthRange BMI;
    public GrowthRange Head;
    public GrowthRange Height;
    public GrowthRange Weight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each range's class name, so a null field is written as null and
        // read back as null.
        dest.writeParcelable(this.BMI, flags);
        dest.writeParcelable(this.Head, flags);
        dest.writeParcelable(this.Height, flags);
        dest.writeParcelable(this.Weight, flags);
    }

    /**
     * All four ranges start null, and getAgeRangBy dereferences the chosen one, so it must be set
     * first.
     */
    public GrowthRangeSet() {
    }

    protected GrowthRangeSet(Parcel in) {
        // Order matches writeToParcel: BMI, Head, Height, Weight; GrowthRange's class loader
        // resolves the stored class name.
        this.BMI = in.readParcelable(GrowthRange.class.getClassLoader());
        this.Head = in.readParcelable(GrowthRange.class.getClassLoader());
        this.Height = in.readParcelable(GrowthRange.class.getClassLoader());
        this.Weight = in.readParcelable(GrowthRange.class.getClassLoader());
    }

    public static final Parcelable.Creator<GrowthRangeSet> CREATOR = new Parcelable.Creator<GrowthRangeSet>() {
        @Override
        public GrowthRangeSet createFromParcel(Parcel source) {
            return new GrowthRangeSet(source);
        }

        @Override
        public GrowthRangeSet[] newArray(int size) {
            return new GrowthRangeSet[size];
        }
    };
}
