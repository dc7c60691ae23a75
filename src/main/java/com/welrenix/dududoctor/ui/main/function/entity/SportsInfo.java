/*
 * Holds one day's and one week's exercise figures and moves them between components as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order, which
 * differs from the declaration order. CREATOR is the entry point Android uses to rebuild instances
 * from a Parcel.
 */
package com.welrenix.dududoctor.ui.main.function.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 *
 * 运动详情
 */

public class SportsInfo implements Parcelable {
    /**
     * Static lookup from a SportsLevel value of 1, 2 or 3 to its display label for low, medium or
     * high intensity; any other value has no entry, so get returns null.
     */
    public static SparseArray<String> SportsLevelMap = new SparseArray<>(3);
    static {
        SportsLevelMap.put(1, "低强度");
        SportsLevelMap.put(2, "中强度");
        SportsLevelMap.put(3, "高强度");
    }

    /** 今日运动状态 */
    public int TodaySportsStatus;
    /** 运动强度 */
    public int SportsLevel;
    /** 本周运动次数 */
    public int NowSportsSum;
    /** 本周运动时间（分钟） */
    public int NowSportsDurationSum;
    /** 本周运动天数*/
    public int SportsDaysSum;
    /** 本周休息几天*/
    public int NowRestDay;
    /** 本周休息哪天*/
    public ArrayList<String> NowToolList;
    /** 下周休息几天*/
    public int TomorrowRestDay;
    /**下周休息哪天*/
    public ArrayList<String> TomorrowToolList;
    /** 今日运动几次*/
    public int TodaySportsSum;
    /** 今日运动多久（分钟）*/
    public int TodaySportsDurationSum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two string lists bracket nine ints. Adding a field means inserting its write here and
        // its read in the constructor at the same position, or every later field is read shifted.
        dest.writeStringList(this.NowToolList);
        dest.writeInt(this.NowSportsSum);
        dest.writeInt(this.NowSportsDurationSum);
        dest.writeInt(this.NowRestDay);
        dest.writeInt(this.SportsDaysSum);
        dest.writeInt(this.SportsLevel);
        dest.writeInt(this.TodaySportsSum);
        dest.writeInt(this.TodaySportsDurationSum);
        dest.writeInt(this.TodaySportsStatus);
        dest.writeInt(this.TomorrowRestDay);
        dest.writeStringList(this.TomorrowToolList);
    }

    public SportsInfo() {
    }

    protected SportsInfo(Parcel in) {
       // createStringArrayList returns null when a null list was written, so a null list survives
       // the round trip as null.
       this.NowToolList = in.createStringArrayList();
        this.NowSportsSum = in.readInt();
        this.NowSportsDurationSum = in.readInt();
        this.NowRestDay = in.readInt();
        this.SportsDaysSum = in.readInt();
        this.SportsLevel = in.readInt();
        this.TodaySportsSum = in.readInt();
        this.TodaySportsDurationSum = in.readInt();
        this.TodaySportsStatus = in.readInt();
        this.TomorrowRestDay = in.readInt();
        this.TomorrowToolList = in.createStringArrayList();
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
