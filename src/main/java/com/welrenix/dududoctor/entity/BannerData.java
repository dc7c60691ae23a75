/*
 * Data for one activity banner: title, image, jump and video links, a login flag and share fields.
 * It is Parcelable so it can travel in Intents and Bundles. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, so a new field has
 * to be added at the same place in both.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动banner
 */
public class BannerData implements Parcelable {
    public int ActivityId;
    public String Title;
    public String ImgUrl;
    public String JumpUrl;
    public String VideoUrl;
    /**
     * 1 需要登录
     */
    public int LoginStatus;
    public String ShareUrl;
    public String ShareIcon;
    public String ShareDescription;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ActivityId);
        dest.writeString(this.Title);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.JumpUrl);
        dest.writeString(this.VideoUrl);
        dest.writeInt(this.LoginStatus);
        dest.writeString(this.ShareUrl);
        dest.writeString(this.ShareIcon);
        dest.writeString(this.ShareDescription);
    }

    public BannerData() {
    }

    /**
     * Reads in the order writeToParcel writes; a mismatch shifts every field after it.
     */
    protected BannerData(Parcel in) {
        this.ActivityId = in.readInt();
        this.Title = in.readString();
        this.ImgUrl = in.readString();
        this.JumpUrl = in.readString();
        this.VideoUrl = in.readString();
        this.LoginStatus = in.readInt();
        this.ShareUrl = in.readString();
        this.ShareIcon = in.readString();
        this.ShareDescription = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild instances and
     * arrays.
     */
    public static final Parcelable.Creator<BannerData> CREATOR = new Parcelable.Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel source) {
            return new BannerData(source);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };
}
