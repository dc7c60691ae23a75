/*
 * One weight history entry with week, time, weight and BMI range, which list paging identifies by
 * OrderByCursor and which can be sent across a Parcel.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class WeightHistoryRecord implements Id, Parcelable {
    /**
     * OrderByCursor is not set here and stays 0, so records built this way all report the same id.
     */
    public WeightHistoryRecord(int week, long datetime, int weight, String bmiScope) {
        Week = week;
        CreateTime = datetime;
        Weight = weight;
        BMIRange = bmiScope;
    }

    /**
     * The paging list uses this value as the item id, so it should be unique within a list.
     */
    @Override
    public int getId() {
        return OrderByCursor;
    }

    public int Week;
    public long CreateTime;
    public int Weight;
    public String BMIRange;
    public int OrderByCursor;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one by one;
        // adding a field means changing both.
        dest.writeInt(this.Week);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.Weight);
        dest.writeString(this.BMIRange);
        dest.writeInt(this.OrderByCursor);
    }

    public WeightHistoryRecord() {
    }

    protected WeightHistoryRecord(Parcel in) {
        this.Week = in.readInt();
        this.CreateTime = in.readLong();
        this.Weight = in.readInt();
        this.BMIRange = in.readString();
        this.OrderByCursor = in.readInt();
    }

    public static final Parcelable.Creator<WeightHistoryRecord> CREATOR = new Parcelable.Creator<WeightHistoryRecord>() {
        @Override
        public WeightHistoryRecord createFromParcel(Parcel source) {
            return new WeightHistoryRecord(source);
        }

        @Override
        public WeightHistoryRecord[] newArray(int size) {
            return new WeightHistoryRecord[size];
        }
    };
}
