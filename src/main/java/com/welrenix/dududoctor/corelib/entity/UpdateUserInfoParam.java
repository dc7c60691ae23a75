/*
 * Request body for updating the user's profile: NickName, Head, ExpandStatus and its date, due
 * date in milliseconds, pregnancy week at birth and baby gender, on top of the ParamData fields.
 * It can be copied with clone and passed through a Parcel. The parent's data comes first, followed
 * by these fields in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateUserInfoParam extends ParamData {
    public String NickName;
    public String Head;

    public int ExpandStatus;
    public long ExpandStatusDate;
    public long BabyLyingIn;//预产期  毫秒数
    public int BabyBirthPregnantWeek;//分娩时孕周

    /**
     * Starts at 2 (unknown), so a param built without setting the gender doesn't claim male, which
     * 0 would mean.
     */
    public int BabyGender = 2;//0:男 1:女 2:未知

    public UpdateUserInfoParam() {
    }

    @Override
    public UpdateUserInfoParam clone() {
        // If super.clone throws, the stack trace is printed and null is returned, so callers
        // should check the result before using it.
        UpdateUserInfoParam clone = null;
        try {
            clone = (UpdateUserInfoParam) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ExpandStatus);
        dest.writeLong(this.ExpandStatusDate);
        dest.writeString(this.NickName);
        dest.writeString(this.Head);
        dest.writeLong(this.BabyLyingIn);
        dest.writeInt(this.BabyBirthPregnantWeek);
        dest.writeInt(this.BabyGender);
    }

    protected UpdateUserInfoParam(Parcel in) {
        super(in);
        this.ExpandStatus = in.readInt();
        this.ExpandStatusDate = in.readLong();
        this.NickName = in.readString();
        this.Head = in.readString();
        this.BabyLyingIn = in.readLong();
        this.BabyBirthPregnantWeek = in.readInt();
        this.BabyGender = in.readInt();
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

    @Override
    public String toString() {
        return "UpdateUserInfoParam{" +
                "ExpandStatus=" + ExpandStatus +
                ", ExpandStatusDate=" + ExpandStatusDate +
                ", NickName='" + NickName + '\'' +
                ", Head='" + Head + '\'' +
                '}';
    }
}
