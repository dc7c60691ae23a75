/*
 * One entry of the daily changes list. Its Id is the OrderByCursor value, and its Parcelable
 * support writes and reads the fields in a fixed order.
 */
package com.welrenix.dududoctor.ui.stagestatus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

/**
 * 每日变化的数据类
 */

public class StageInfo implements Id, Parcelable {
    public String Title;
    public long CreateTime;
    public String Content;
    public int OrderByCursor;

    @Override
    public int getId() {
        // Ids follow OrderByCursor, so two entries with the same cursor share an id.
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order Title, CreateTime, Content, OrderByCursor must match the Parcel constructor
        // exactly, or the fields read back shifted.
        dest.writeString(this.Title);
        dest.writeLong(this.CreateTime);
        dest.writeString(this.Content);
        dest.writeInt(this.OrderByCursor);
    }

    public StageInfo() {
    }

    protected StageInfo(Parcel in) {
        this.Title = in.readString();
        this.CreateTime = in.readLong();
        this.Content = in.readString();
        this.OrderByCursor = in.readInt();
    }

    public static final Creator<StageInfo> CREATOR = new Creator<StageInfo>() {
        @Override
        public StageInfo createFromParcel(Parcel source) {
            return new StageInfo(source);
        }

        @Override
        public StageInfo[] newArray(int size) {
            return new StageInfo[size];
        }
    };

    /**
     * This field is not written to the Parcel, so a copy rebuilt through CREATOR always has
     * isToday false.
     */
    public boolean isToday;
}
