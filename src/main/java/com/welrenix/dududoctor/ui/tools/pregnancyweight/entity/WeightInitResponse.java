/*
 * Server reply holding the starting weight, today's weight and BMI, filled from JSON and able to
 * be passed on through a Parcel.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeightInitResponse implements Parcelable {

    public WeightInitResponse() {
    }

    public float BMI;
    public int TodayWeight;
    /**
     * The JSON key Weight lands in this field, not in a field of that name.
     */
    @SerializedName("Weight")
    public int BasicWeight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (BasicWeight, BMI, TodayWeight) differs from the declaration order but
        // matches the Parcel constructor, which must stay in step.
        dest.writeInt(this.BasicWeight);
        dest.writeFloat(this.BMI);
        dest.writeInt(this.TodayWeight);
    }

    protected WeightInitResponse(Parcel in) {
        this.BasicWeight = in.readInt();
        this.BMI = in.readFloat();
        this.TodayWeight = in.readInt();
    }

    public static final Parcelable.Creator<WeightInitResponse> CREATOR = new Parcelable.Creator<WeightInitResponse>() {
        @Override
        public WeightInitResponse createFromParcel(Parcel source) {
            return new WeightInitResponse(source);
        }

        @Override
        public WeightInitResponse[] newArray(int size) {
            return new WeightInitResponse[size];
        }
    };
}
