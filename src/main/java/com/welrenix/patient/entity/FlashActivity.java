/*
 * Holds one promotional entry with two image URLs, a target URL, a login flag and share data, and
 * moves it between Android components as a Parcelable. The screen width picks which of the two
 * images to show.
 */
package com.welrenix.patient.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class FlashActivity implements Parcelable
{
    public String ActivityTitle;
    public String BigImg;
    public String SmallImg;
    public String Url;
    //0不需要登录，1需要登录
    public int IsLoginView;
    //分享图标
    public String ShareIcon;
    //描述信息
    public String ShareContent;

    /**
     * Compares the first element of UIUtils.getScreenSize, used as the width, against 1000. A
     * width of 1080 returns BigImg, while 720 or exactly 1000 returns SmallImg.
     */
    public String getRightImageUrl(Context context) {
        int width = UIUtils.getScreenSize(context)[0];
        if (width > 1000) {
            return BigImg;
        } else {
            return SmallImg;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order BigImg, SmallImg, Url, ActivityTitle, ShareIcon, ShareContent,
        // IsLoginView differs from the field order, and the private constructor must read in
        // exactly this order.
        dest.writeString(this.BigImg);
        dest.writeString(this.SmallImg);
        dest.writeString(this.Url);
        dest.writeString(this.ActivityTitle);
        dest.writeString(this.ShareIcon);
        dest.writeString(this.ShareContent);
        dest.writeInt(IsLoginView);
    }

    public FlashActivity() {
    }

    private FlashActivity(Parcel in) {
        this.BigImg = in.readString();
        this.SmallImg = in.readString();
        this.Url = in.readString();
        this.ActivityTitle = in.readString();
        this.ShareIcon = in.readString();
        this.ShareContent = in.readString();
        this.IsLoginView = in.readInt();
    }

    public static final Parcelable.Creator<FlashActivity> CREATOR = new Parcelable.Creator<FlashActivity>() {
        public FlashActivity createFromParcel(Parcel source) {
            return new FlashActivity(source);
        }

        public FlashActivity[] newArray(int size) {
            return new FlashActivity[size];
        }
    };
}
