/*
 * Holds a list entry's id, title, source, type and read flag, parcelled as one int, two strings
 * and two ints in a fixed order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小册子信息
 */
public class BrochureInfo implements Parcelable {

    public int DailyQuestionId;
    public String Title;
    public String Source;
    public int Type;
    public int IsRead;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order DailyQuestionId, Title, Source, Type, IsRead must match the Parcel constructor
        // exactly. Null strings come back as null.
        dest.writeInt(this.DailyQuestionId);
        dest.writeString(this.Title);
        dest.writeString(this.Source);
        dest.writeInt(this.Type);
        dest.writeInt(this.IsRead);
    }

    public BrochureInfo() {
    }

    protected BrochureInfo(Parcel in) {
        this.DailyQuestionId = in.readInt();
        this.Title = in.readString();
        this.Source = in.readString();
        this.Type = in.readInt();
        this.IsRead = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling. Without it, reading
     * this type from a Parcel fails.
     */
    public static final Parcelable.Creator<BrochureInfo> CREATOR = new Parcelable.Creator<BrochureInfo>() {
        @Override
        public BrochureInfo createFromParcel(Parcel source) {
            return new BrochureInfo(source);
        }

        @Override
        public BrochureInfo[] newArray(int size) {
            return new BrochureInfo[size];
        }
    };
}
