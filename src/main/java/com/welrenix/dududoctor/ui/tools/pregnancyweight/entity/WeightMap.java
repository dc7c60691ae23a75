/*
 * Holds the data shown on the weight chart: a list of past weights, the current week and day,
 * current and base weight, a week range label, and the weekly and total change, with Parcel
 * support to hand it between screens.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeightMap implements Parcelable {

    public ArrayList<Float> WeightHistory;
    public int Week;
    public int Day;
    public long Weight;
    public long BaseWeight;
    public String WeekScope;
    public long WeightWeekChange;
    public long WeightTotalChange;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element along with its type, and the reader below gets the values
        // back in the same order.
        dest.writeList(this.WeightHistory);
        dest.writeInt(this.Week);
        dest.writeInt(this.Day);
        dest.writeLong(this.Weight);
        dest.writeLong(this.BaseWeight);
        dest.writeString(this.WeekScope);
        dest.writeLong(this.WeightWeekChange);
        dest.writeLong(this.WeightTotalChange);
    }

    public WeightMap() {
    }

    protected WeightMap(Parcel in) {
        // A fresh list is always created before reading, so after unparcelling WeightHistory is
        // non-null even if it holds no entries.
        this.WeightHistory = new ArrayList<Float>();
        // Float's class loader is enough here because the list only holds boxed floats.
        in.readList(this.WeightHistory, Float.class.getClassLoader());
        // The remaining reads follow the write order in writeToParcel field for field; reordering
        // either side would load values into the wrong fields.
        this.Week = in.readInt();
        this.Day = in.readInt();
        this.Weight = in.readLong();
        this.BaseWeight = in.readLong();
        this.WeekScope = in.readString();
        this.WeightWeekChange = in.readLong();
        this.WeightTotalChange = in.readLong();
    }

    public static final Parcelable.Creator<WeightMap> CREATOR = new Parcelable.Creator<WeightMap>() {
        @Override
        public WeightMap createFromParcel(Parcel source) {
            return new WeightMap(source);
        }

        @Override
        public WeightMap[] newArray(int size) {
            return new WeightMap[size];
        }
    };
}
