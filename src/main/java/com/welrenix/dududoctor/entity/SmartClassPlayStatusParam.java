/*
 * Deprecated request parameters for reporting playback of one video of a smart class. They extend
 * ParamData and are parceled after the superclass fields. The constructor fills the inherited
 * UserId itself instead of passing it to a superclass constructor.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

@Deprecated
public class SmartClassPlayStatusParam extends ParamData {
    public int SmartClassId;
    public int VideoOrder;
    public int ActionType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Relies on ParamData's no-arg constructor, then assigns the inherited UserId field directly.
     */
    public SmartClassPlayStatusParam(int SmartClassId, int VideoOrder, int userId, int actionType) {
        this.SmartClassId = SmartClassId;
        this.VideoOrder = VideoOrder;
        this.UserId = userId;
        ActionType = actionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.VideoOrder);
        dest.writeInt(this.ActionType);
    }

    protected SmartClassPlayStatusParam(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: SmartClassId, VideoOrder, ActionType.
        this.SmartClassId = in.readInt();
        this.VideoOrder = in.readInt();
        this.ActionType = in.readInt();
    }

    public static final Parcelable.Creator<SmartClassPlayStatusParam> CREATOR = new Parcelable.Creator<SmartClassPlayStatusParam>() {
        @Override
        public SmartClassPlayStatusParam createFromParcel(Parcel source) {
            return new SmartClassPlayStatusParam(source);
        }

        @Override
        public SmartClassPlayStatusParam[] newArray(int size) {
            return new SmartClassPlayStatusParam[size];
        }
    };
}
