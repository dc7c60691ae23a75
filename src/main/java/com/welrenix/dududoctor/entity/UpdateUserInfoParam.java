/*
 * Carries profile changes on top of the ParamData request fields: an expand status, its date as a
 * long, a nickname and a head. It can be cloned and passed as a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.entity.net.ParamData;

public class UpdateUserInfoParam extends ParamData {
    public int ExpandStatus;
    public long ExpandStatusDate;
    public String NickName;
    public String Head;
    /**
     * Relies on super.clone for the copy; any exception is caught and printed, and then null is
     * returned, so callers must handle a null result.
     */
    @Override
    public UpdateUserInfoParam clone() {
        UpdateUserInfoParam userInfoParam = null;
        try {
            userInfoParam = (UpdateUserInfoParam) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data comes first; the Parcel constructor reads it through super(in), then reads the
        // int, long and two strings in this same order.
        super.writeToParcel(dest,flags);
        dest.writeInt(this.ExpandStatus);
        dest.writeLong(this.ExpandStatusDate);
        dest.writeString(this.NickName);
        dest.writeString(this.Head);
    }

    public UpdateUserInfoParam() {
    }

    protected UpdateUserInfoParam(Parcel in) {
        super(in);
        this.ExpandStatus = in.readInt();
        this.ExpandStatusDate = in.readLong();
        this.NickName = in.readString();
        this.Head = in.readString();
    }

    /**
     * The text leaves out inherited fields such as UserId.
     */
    @Override
    public String toString() {
        return "UpdateUserInfoParam{" +
                "ExpandStatus=" + ExpandStatus +
                ", ExpandStatusDate=" + ExpandStatusDate +
                ", NickName='" + NickName + '\'' +
                ", Head='" + Head + '\'' +
                '}';
    }

    public static final Parcelable.Creator<UpdateUserInfoParam> CREATOR = new Parcelable.Creator<UpdateUserInfoParam>() {
        @Override
        public UpdateUserInfoParam createFromParcel(Parcel source) {
            return new UpdateUserInfoParam(source);
        }

        @Override
        public UpdateUserInfoParam[] newArray(int size) {
            return new UpdateUserInfoParam[size];
        }
    };
}
