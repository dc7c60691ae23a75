/*
 * Summary of a training plan: tools as a String array, intensity level, motion count, an archive
 * URL and total duration. It is parcelled in a fixed field order. Its level labels use different
 * wording from ActionDescription, and it carries no archive size, pregnancy days or people count.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SportsInfo implements Parcelable {
    public int SportsId;
    /// 所需工具名称列表
    public String[] ToolList;
    /// 强度等级：1低强度，2中,3高强度
    public int SportsLevel;
    /// 运动数量
    public int SportsSum;
    public String SportsZipUrl;
    /// 运动时长
    public int SportsDurationSum;

    /**
     * Levels 1 and 2 have their own labels. Every other value, including 0, returns the top-level
     * label.
     */
    public String getLevelLabel(){
        if(SportsLevel == 1)
            return "初级";
        if(SportsLevel == 2)
            return "中级";
        else
            return "高级";

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the read order in the Parcel constructor, because a Parcel
        // has no field names.
        dest.writeInt(this.SportsId);
        // Pairs with createStringArray on the read side. A null array round-trips as null.
        dest.writeStringArray(this.ToolList);
        dest.writeInt(this.SportsLevel);
        dest.writeInt(this.SportsSum);
        dest.writeString(this.SportsZipUrl);
        dest.writeInt(this.SportsDurationSum);
    }

    public SportsInfo() {
    }

    protected SportsInfo(Parcel in) {
        this.SportsId = in.readInt();
        this.ToolList = in.createStringArray();
        this.SportsLevel = in.readInt();
        this.SportsSum = in.readInt();
        this.SportsZipUrl = in.readString();
        this.SportsDurationSum = in.readInt();
    }

    public static final Creator<SportsInfo> CREATOR = new Creator<SportsInfo>() {
        @Override
        public SportsInfo createFromParcel(Parcel source) {
            return new SportsInfo(source);
        }

        @Override
        public SportsInfo[] newArray(int size) {
            return new SportsInfo[size];
        }
    };
}
