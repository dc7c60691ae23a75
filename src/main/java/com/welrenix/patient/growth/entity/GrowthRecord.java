/*
 * One stored growth measurement with its percentiles and day offsets, usable as a paged-list item
 * through Id and parcelable between components.
 */
package com.welrenix.patient.growth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class GrowthRecord implements Id, Parcelable {
    /**
     * Only the value 1 makes isLastData true; the default 0 and any other value read as false.
     */
    public int IsLastData = 0;
    public int RelativelyDays;//相对天数
    public int DueRelativelyDays;//预产期相对天数
    public float WeightPercentage;//体重百分位
    public float HeightPercentage;
    public float HeadPercentage;
    public float BMIPercentage;
    public int Weight;
    public int Height;
    public int Head;
    public float BMI;
    /**
     * Returned by getId, so it serves as the item's id; records with equal cursors share one.
     */
    public int OrderByCursor;
    public long CreateTime;

    public GrowthRecord() {
    }

    /**
     * IsLastData is read last though declared first; the sequence must mirror writeToParcel
     * exactly.
     */
    protected GrowthRecord(Parcel in) {
        this.RelativelyDays = in.readInt();
        this.DueRelativelyDays = in.readInt();
        this.WeightPercentage = in.readFloat();
        this.HeightPercentage = in.readFloat();
        this.HeadPercentage = in.readFloat();
        this.BMIPercentage = in.readFloat();
        this.Weight = in.readInt();
        this.Height = in.readInt();
        this.Head = in.readInt();
        this.BMI = in.readFloat();
        this.OrderByCursor = in.readInt();
        this.CreateTime = in.readLong();
        this.IsLastData = in.readInt();
    }

    public boolean isLastData() {
        return IsLastData == 1;
    }

    @Override
    public int getId() {
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, from RelativelyDays through CreateTime, then IsLastData;
        // a new field must go in the same place here and in the Parcel constructor.
        dest.writeInt(this.RelativelyDays);
        dest.writeInt(this.DueRelativelyDays);
        dest.writeFloat(this.WeightPercentage);
        dest.writeFloat(this.HeightPercentage);
        dest.writeFloat(this.HeadPercentage);
        dest.writeFloat(this.BMIPercentage);
        dest.writeInt(this.Weight);
        dest.writeInt(this.Height);
        dest.writeInt(this.Head);
        dest.writeFloat(this.BMI);
        dest.writeInt(this.OrderByCursor);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.IsLastData);
    }

    /**
     * Android finds this by the name CREATOR; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GrowthRecord> CREATOR = new Parcelable.Creator<GrowthRecord>() {
        @Override
        public GrowthRecord createFromParcel(Parcel source) {
            return new GrowthRecord(source);
        }

        @Override
        public GrowthRecord[] newArray(int size) {
            return new GrowthRecord[size];
        }
    };
}
