/*
 * Holds the image URL, target URL, description and title used for sharing; Gson fills them from
 * JSON keys with the same names, and they can be passed between components as a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareConfigInfo implements Parcelable {

    @SerializedName("ImgUrl")
    @Expose
    public String ImgUrl;
    @SerializedName("Url")
    @Expose
    public String Url;
    @SerializedName("Content")
    @Expose
    public String Content; //分享的描述内容
    @SerializedName("Title")
    @Expose
    public String Title; //分享标题

    public ShareConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ImgUrl);
        dest.writeString(this.Url);
        dest.writeString(this.Content);
        dest.writeString(this.Title);
    }

    /**
     * Reads ImgUrl, Url, Content and Title in the order writeToParcel writes them; a string that
     * was null when written comes back as null.
     */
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
