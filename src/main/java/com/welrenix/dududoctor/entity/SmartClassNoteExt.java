/*
 * Extends SmartClassNote with a class title, video order, user id and an ordering cursor, and uses
 * that cursor as its id. Its Parcel data is appended after the parent's, so reading goes through
 * super(in) first and then the four fields in write order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartClassNoteExt extends SmartClassNote {
    public String ClassTitle;
    public int VideoOrder;
    public int OrderByCursor;
    public int UserId;

    public SmartClassNoteExt() {
    }

    protected SmartClassNoteExt(Parcel in) {
        super(in);
        this.UserId = in.readInt();
        this.OrderByCursor = in.readInt();
        this.VideoOrder = in.readInt();
        this.ClassTitle = in.readString();
    }

    // 以排序游标作为 id
    @Override
    public int getId() {
        // Two notes with the same OrderByCursor report the same id even if other fields differ,
        // and an unset cursor gives 0.
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.UserId);
        dest.writeInt(this.OrderByCursor);
        dest.writeInt(this.VideoOrder);
        dest.writeString(this.ClassTitle);
    }

    public static final Parcelable.Creator<SmartClassNoteExt> CREATOR = new Parcelable.Creator<SmartClassNoteExt>() {
        @Override
        public SmartClassNoteExt createFromParcel(Parcel source) {
            return new SmartClassNoteExt(source);
        }

        @Override
        public SmartClassNoteExt[] newArray(int size) {
            return new SmartClassNoteExt[size];
        }
    };
}
