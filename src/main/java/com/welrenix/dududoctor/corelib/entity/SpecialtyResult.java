/*
 * Describes one specialty the user is good at, with a name, a float effect value and an id, and
 * can be passed through a Parcel. Two results are equal when their ids match and their names
 * match, where two null names also count as a match; EffectValue plays no part.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：获取用户擅长症状
 */
public class SpecialtyResult implements Parcelable {
    public String SpecialtyName;
    public float EffectValue;
    public int SpecialtyId;

    public SpecialtyResult() {
    }

    public SpecialtyResult(String specialtyName) {
        this.SpecialtyName = specialtyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SpecialtyName);
        dest.writeFloat(this.EffectValue);
        dest.writeInt(this.SpecialtyId);
    }

    /**
     * Reads string, float, then int, the same order writeToParcel wrote them.
     */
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
        if (o instanceof SpecialtyResult) {
            return SpecialtyId == ((SpecialtyResult) o).SpecialtyId
                    && (SpecialtyName == null ? ((SpecialtyResult) o).SpecialtyName == null
                    : SpecialtyName.equals(((SpecialtyResult) o).SpecialtyName));
        }
        // For null or any other type this returns false, since such an object can't be this very
        // instance.
        return super.equals(o);
    }
}
