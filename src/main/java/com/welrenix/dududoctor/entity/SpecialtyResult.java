/*
 * Holds a specialty id, name and float EffectValue, passes them as a Parcel, and counts two
 * results as equal when id and name match.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialtyResult implements Parcelable{
    public int SpecialtyId;
    public String SpecialtyName;
    public float  EffectValue;

    public SpecialtyResult() {
    }

    public SpecialtyResult(String SpecialtyName) {
        this.SpecialtyName = SpecialtyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, value, id, not declaration order; the private Parcel constructor
        // reads in this same order.
        dest.writeString(this.SpecialtyName);
        dest.writeFloat(this.EffectValue);
        dest.writeInt(this.SpecialtyId);
    }

    private SpecialtyResult(Parcel in) {
        this.SpecialtyName = in.readString();
        this.EffectValue = in.readFloat();
        this.SpecialtyId = in.readInt();
    }

    public static Creator<SpecialtyResult> CREATOR = new Creator<SpecialtyResult>() {
        @Override
        public SpecialtyResult createFromParcel(Parcel source) {
            return new SpecialtyResult(source);
        }

        @Override
        public SpecialtyResult[] newArray(int size) {
            return new SpecialtyResult[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if(o instanceof SpecialtyResult) {
            // EffectValue is ignored, so id 3 named "A" with values 0.5 and 0.9 is equal to itself
            // either way; two null names also match.
            return (SpecialtyId == ((SpecialtyResult) o).SpecialtyId) && (SpecialtyName == null ? ((SpecialtyResult) o).SpecialtyName == null : SpecialtyName.equals(((SpecialtyResult) o).SpecialtyName));
        }

        // Object.equals compares identity, so any other object, or null, gives false.
        return super.equals(o);
    }
}
