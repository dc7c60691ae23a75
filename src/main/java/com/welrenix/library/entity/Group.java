/*
 * Holds one patient group as a Parcelable: its id, the doctor who owns it, its title, creation
 * time, member count and filter criteria (source, gender, age band, recent-contact window,
 * diagnoses). writeToParcel and the private Parcel constructor move all eleven fields in the same
 * order, so a new field must be written and read at the same position in both. Equality rests on
 * GroupId alone.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 方案组群
 */
public class Group implements Parcelable {
    /**
     * These two constants have the same values, 1 and 2, as the codes held in Type.
     */
    public static final int GROUP_AUTO = 1;
    public static final int GROUP_MANUAL = 2;
    public int GroupId;
    public int DoctorId;
    public String CreateTime;
    public String GroupTitle;
    /**
     * Source and Gender start at -1, so a filter that was never set is told apart from 0, which
     * means all.
     */
    public int Source = -1;//渠道 0-全部
    public int Gender = -1; //0-全部
    public int CountUser;
    public int Type; // 1-动态的 2-自定义
    //平台群组或平台成员数组为null
    public String Age;//1-0岁到12个月 2-13个月到2岁 3-2岁到12岁 4-12岁到18岁 5-18岁到45岁 6-45岁到60岁 7-60岁以上
    public int AskTime;//距上次开信的最近X天 7-一周之内， 10-10天之内， 30-一个月之内， 90-三个月之内， 180-半年之内， 365-一年之内， 730-两年之内
    public String DiagnosisIdList;//诊断的病

    /**
     * A group counts as covering everybody when DoctorId is 0. A default-constructed Group also
     * has DoctorId 0, so it returns true until DoctorId is set.
     */
    public boolean isTypeOfAll(){
        return DoctorId == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.GroupId);
        dest.writeInt(this.DoctorId);
        dest.writeString(this.CreateTime);
        dest.writeString(this.GroupTitle);
        dest.writeInt(this.Source);
        dest.writeInt(this.Gender);
        dest.writeInt(this.CountUser);
        dest.writeInt(this.Type);
        dest.writeString(this.Age);
        dest.writeInt(this.AskTime);
        dest.writeString(this.DiagnosisIdList);
    }

    public Group() {
    }

    private Group(Parcel in) {
        this.GroupId = in.readInt();
        this.DoctorId = in.readInt();
        this.CreateTime = in.readString();
        this.GroupTitle = in.readString();
        this.Source = in.readInt();
        this.Gender = in.readInt();
        this.CountUser = in.readInt();
        this.Type = in.readInt();
        this.Age = in.readString();
        this.AskTime = in.readInt();
        this.DiagnosisIdList = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild a Group. newArray returns an array of the given size filled
     * with nulls.
     */
    public static Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
    /**
     * Two groups are equal when their GroupId values match, whatever their other fields hold, so
     * an edited copy equals its original. Null gives false.
     */
    public boolean equals(Object object){
        if (object == null) {
            return false;
        }

        Group group = (Group)object;
        return group.GroupId == GroupId;

    }
}
