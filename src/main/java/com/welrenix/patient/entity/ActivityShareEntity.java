/*
 * Carries an activity's share data and implements Parcelable so it can travel in a Parcel.
 * writeToParcel and the private Parcel constructor handle the same five strings in the same order,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动分享信息
 */
public class ActivityShareEntity implements Parcelable {
    public String ActivityTitle;
    public String ActivityContent;
    public String Url;
    public String ShareIcon;
    public String ShareContent;

    public ActivityShareEntity(String activityTitle,String activityContent,String url,String shareIcon,String shareContent){
        ActivityTitle = activityTitle;
        ActivityContent = activityContent;
        Url = url;
        ShareIcon = shareIcon;
        ActivityTitle = activityTitle;
        ShareContent = shareContent;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is title, content, url, icon, share content; the Parcel constructor must read in
        // exactly this order.
        dest.writeString(ActivityTitle);
        dest.writeString(ActivityContent);
        dest.writeString(Url);
        dest.writeString(ShareIcon);
        dest.writeString(ShareContent);
    }
    /**
     * Leaves every field null.
     */
    public ActivityShareEntity(){

    }
    private ActivityShareEntity(Parcel in) {
        ActivityTitle = in.readString();
        ActivityContent = in.readString();
        Url = in.readString();
        ShareIcon = in.readString();
        ShareContent = in.readString();
    }
    /**
     * Android finds this static CREATOR by name to unparcel the class; newArray returns an array
     * of nulls.
     */
    public static final Creator<ActivityShareEntity> CREATOR = new Creator<ActivityShareEntity>() {
        @Override
        public ActivityShareEntity createFromParcel(Parcel source) {
            return new ActivityShareEntity(source);
        }

        @Override
        public ActivityShareEntity[] newArray(int size) {
            return new ActivityShareEntity[size];
        }
    };
}
