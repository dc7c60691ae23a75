/*
 * Request body for weight and BMI calls: a user id from the parent class plus weight, height and
 * an update time, which can also be carried across a Parcel.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class BMIEtcParam extends ParamData {
    public float Weight;
    public float Height;
    public long UpdateTime;

    /**
     * Leaves UpdateTime at 0.
     */
    public BMIEtcParam(int userId, float height, float weight) {
        super(userId);
        this.Weight = weight;
        this.Height = height;
    }

    /**
     * Leaves Height at 0; used when saving a dated weight record.
     */
    public BMIEtcParam(int userId, float weight, long updateTime) {
        super(userId);
        this.Weight = weight;
        this.UpdateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first and then the three fields in a fixed order; the Parcel
        // constructor must read them back in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.Weight);
        dest.writeFloat(this.Height);
        dest.writeLong(this.UpdateTime);
    }

    public BMIEtcParam() {
    }

    protected BMIEtcParam(Parcel in) {
        super(in);
        this.Weight = in.readFloat();
        this.Height = in.readFloat();
        this.UpdateTime = in.readLong();
    }

    public static final Parcelable.Creator<BMIEtcParam> CREATOR = new Parcelable.Creator<BMIEtcParam>() {
        @Override
        public BMIEtcParam createFromParcel(Parcel source) {
            return new BMIEtcParam(source);
        }

        @Override
        public BMIEtcParam[] newArray(int size) {
            return new BMIEtcParam[size];
        }
    };
}
