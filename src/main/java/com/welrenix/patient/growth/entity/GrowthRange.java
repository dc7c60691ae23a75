/*
 * A min/max pair of floats for one measurement, parcelable for passing between components.
 */
package com.welrenix.patient.growth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GrowthRange implements Parcelable {
    public float Min;
    public float Max;

    public GrowthRange(float min, float max) {
        this.Min = min;
        this.Max = max;
    }

    /**
     * Static shorthand for the two-argument constructor.
     */
    public static GrowthRange New(float min, float max) {
        return new GrowthRange(min, max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Max is written before Min, and the Parcel constructor reads in that same order; changing
        // one side alone swaps the bounds.
        dest.writeFloat(this.Max);
        dest.writeFloat(this.Min);
    }

    /**
     * Leaves both bounds at 0.
     */
    public GrowthRange() {
    }

    protected GrowthRange(Parcel in) {
        this.Max = in.readFloat();
        this.Min = in.readFloat();
    }

    public static final Parcelable.Creator<GrowthRange> CREATOR = new Parcelable.Creator<GrowthRange>() {
        @Override
        public GrowthRange createFromParcel(Parcel source) {
            return new GrowthRange(source);
        }

        @Override
        public GrowthRange[] newArray(int size) {
            return new GrowthRange[size];
        }
    };
}
