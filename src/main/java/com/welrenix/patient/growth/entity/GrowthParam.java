/*
 * One measurement entry sent for a user, parcelable so it can pass between Android components,
 * with its parent's fields carried first.
 */
package com.welrenix.patient.growth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class GrowthParam extends ParamData {
    public long AgeDate;
    public int Weight;
    public int Head;
    public int Height;
    /**
     * BMI alone is a float; the other readings are whole ints.
     */
    public float BMI;

    public GrowthParam(int userId) {
        super(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first and the Parcel constructor reads them first too; both sides must
        // keep the same field sequence or values land in the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.AgeDate);
        dest.writeInt(this.Weight);
        dest.writeInt(this.Head);
        dest.writeInt(this.Height);
        dest.writeFloat(this.BMI);
    }

    protected GrowthParam(Parcel in) {
        super(in);
        this.AgeDate = in.readLong();
        this.Weight = in.readInt();
        this.Head = in.readInt();
        this.Height = in.readInt();
        this.BMI = in.readFloat();
    }

    /**
     * Android looks this up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GrowthParam> CREATOR = new Parcelable.Creator<GrowthParam>() {
        @Override
        public GrowthParam createFromParcel(Parcel source) {
            return new GrowthParam(source);
        }

        @Override
        public GrowthParam[] newArray(int size) {
            return new GrowthParam[size];
        }
    };

    @Override
    public String toString() {
        // Lists only this class's fields, not those of ParamData.
        return "GrowthParam{" +
                "AgeDate=" + AgeDate +
                ", Weight=" + Weight +
                ", Head=" + Head +
                ", Height=" + Height +
                ", BMI=" + BMI +
                "}";
    }
}
