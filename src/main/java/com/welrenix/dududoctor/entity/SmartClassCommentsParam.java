/*
 * Carries a user id, a SmartClassId, a VideoOrder and comment text for a request. The user id goes
 * to the corelib ParamData base class. The Parcel data starts with whatever the base class writes,
 * followed by the three fields here.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class SmartClassCommentsParam extends ParamData {
    public int SmartClassId;
    public int VideoOrder;
    public String Content;

    public SmartClassCommentsParam(int userId, int smartClassId, int videoOrder, String content) {
        super(userId);
        SmartClassId = smartClassId;
        VideoOrder = videoOrder;
        Content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so the Parcel constructor calls super(in) before it reads
        // SmartClassId, VideoOrder and Content in this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.VideoOrder);
        dest.writeString(this.Content);
    }

    protected SmartClassCommentsParam(Parcel in) {
        super(in);
        this.SmartClassId = in.readInt();
        this.VideoOrder = in.readInt();
        this.Content = in.readString();
    }

    public static final Parcelable.Creator<SmartClassCommentsParam> CREATOR = new Parcelable.Creator<SmartClassCommentsParam>() {
        @Override
        public SmartClassCommentsParam createFromParcel(Parcel source) {
            return new SmartClassCommentsParam(source);
        }

        @Override
        public SmartClassCommentsParam[] newArray(int size) {
            return new SmartClassCommentsParam[size];
        }
    };
}
