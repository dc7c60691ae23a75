/*
 * Holds share settings (image link, target link, text and title) that Gson fills from the JSON
 * keys of the same names and that can travel through a Parcel. The four strings are written and
 * read in one fixed order, so writeToParcel and the Parcel constructor must list them identically.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：分享配置
 */
public class ShareConfigInfo implements Parcelable {

    @SerializedName("ImgUrl")
    @Expose
    public String ImgUrl;
    @SerializedName("Url")
    @Expose
    public String Url;

    @SerializedName("Content")
    @Expose
    public String Content;

    @SerializedName("Title")
    @Expose
    public String Title;


    public ShareConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is ImgUrl, Url, Content, Title; swapping two lines without changing the
        // constructor would put each value into the wrong field.
        dest.writeString(this.ImgUrl);
        dest.writeString(this.Url);
        dest.writeString(this.Content);
        dest.writeString(this.Title);
    }

    protected ShareConfigInfo(Parcel in) {
        this.ImgUrl = in.readString();
        this.Url = in.readString();
        this.Content = in.readString();
        this.Title = in.readString();
    }

    public static final Creator<ShareConfigInfo> CREATOR = new Creator<ShareConfigInfo>() {
        @Override
        public ShareConfigInfo createFromParcel(Parcel source) {
            return new ShareConfigInfo(source);
        }

        @Override
        public ShareConfigInfo[] newArray(int size) {
            return new ShareConfigInfo[size];
        }
    };
}
