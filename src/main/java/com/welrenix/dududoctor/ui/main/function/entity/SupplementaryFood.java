/*
 * Adds a Type string to the smart-class entity and keeps parceling compatible by writing and
 * reading it after everything the parent class handles.
 */
package com.welrenix.dududoctor.ui.main.function.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.entity.SmartClassInfo;

/**
 * 辅食课类
 */
public class SupplementaryFood extends SmartClassInfo {

    public String Type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Type is written after the parent's fields and read after super(in) consumes them, so
        // both sides must keep it in this position or the data misaligns.
        dest.writeString(this.Type);
    }

    public SupplementaryFood() {
    }

    protected SupplementaryFood(Parcel in) {
        super(in);
        this.Type = in.readString();
    }

    public static final Parcelable.Creator<SupplementaryFood> CREATOR = new Parcelable.Creator<SupplementaryFood>() {
        @Override
        public SupplementaryFood createFromParcel(Parcel source) {
            return new SupplementaryFood(source);
        }

        @Override
        public SupplementaryFood[] newArray(int size) {
            return new SupplementaryFood[size];
        }
    };
}
