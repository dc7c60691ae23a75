/*
 * Holds the description of one training plan: required tools, intensity level, motion count, an
 * archive URL and its size, total duration, a pregnancy-day requirement and a people-count string.
 * It implements Parcelable so it can travel inside a Bundle or Intent. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR uses that constructor
 * to rebuild instances.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActionDescription implements Parcelable{
    public int SportsId;
    /**
     * 所需工具名称列表
     */
    public List<String> ToolList;
    /**
     * 强度等级：1低强度，2中,3高强度
     */
    public int SportsLevel;
    /**
     * 运动数量
     */
    public int SportsSum;
    public String SportsZipUrl;
    public long SportsZipSize;
    /**
     * 运动时长
     */
    public int SportsDurationSum;
    /**
     * 达到怀孕天数要求
     */
    public int PregnantDays;
    /**
     * 针对人数，字符串格式
     */
    public String PeopleSum;

    /**
     * Only levels 1 and 2 get their own labels. Any other value, including 0 or a negative number,
     * falls through to the high-intensity label.
     */
    public String getLevelLabel() {
        if(SportsLevel == 1)
            return "低强度";
        else if(SportsLevel == 2)
            return "中强度";
        else
            return "高强度";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this order must match the Parcel constructor exactly.
        // A new field must be added at the same position in both.
        dest.writeInt(this.SportsId);
        dest.writeStringList(this.ToolList);
        dest.writeInt(this.SportsLevel);
        dest.writeInt(this.SportsSum);
        dest.writeString(this.SportsZipUrl);
        dest.writeLong(this.SportsZipSize);
        dest.writeInt(this.SportsDurationSum);
        dest.writeInt(this.PregnantDays);
        dest.writeString(this.PeopleSum);
    }

    public ActionDescription() {
    }

    protected ActionDescription(Parcel in) {
        this.SportsId = in.readInt();
        // Pairs with writeStringList. A list written as null is read back as null, not as an empty
        // list.
        this.ToolList = in.createStringArrayList();
        this.SportsLevel = in.readInt();
        this.SportsSum = in.readInt();
        this.SportsZipUrl = in.readString();
        this.SportsZipSize = in.readLong();
        this.SportsDurationSum = in.readInt();
        this.PregnantDays = in.readInt();
        this.PeopleSum = in.readString();
    }

    public static final Creator<ActionDescription> CREATOR = new Creator<ActionDescription>() {
        @Override
        public ActionDescription createFromParcel(Parcel source) {
            return new ActionDescription(source);
        }

        @Override
        public ActionDescription[] newArray(int size) {
            return new ActionDescription[size];
        }
    };
}
