/*
 * Models a user's profile, balance and score counters, plus a nested Doctor, and carries them as a
 * Parcel. getFloatMoney converts the stored cent amount, and getFormatInfo builds a gender-and-age
 * line from resources. getRightHeadUrl picks an avatar path, and isThirdPartyUser classifies
 * UserName through StringUtils. Writing and reading the Parcel use one fixed order that differs
 * from declaration order.
 */
package com.welrenix.dududoctor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.utils.StringUtils;

/**
 * 用户信息
 */
public class Patient implements Parcelable {
    public int UserId;
    public int Gender; // 用户性别:0 女;1 男,10006:需完善
    public String Age; // 年龄段:1960-01
    public String HeadUrl;//绝对路径
    public String Head; //相对路径

    public int ScoreNow;
    public int AddScore;
    public String ScoreRuleUrl;
    public int Money; // 用户以分为单位
    public int Score;
    public int ScoreSum;
    public int ScoreRate;
    public int CouponSum;
    public int NoticeNum;// 通知问诊数量:待处理问题数量
    public int TotalDoctorQuantity;
    public int ValidDoctorQuantity;

    public long ExpandStatusDate;
    public int ExpandStatus;// 扩号状态，0不能扩号。1可以扩号

    /**
     * Divides by 100.0f, so Money 1999 gives 19.99; a float may not hold every cent amount
     * exactly.
     */
    public float getFloatMoney() {
        return Money / 100.0f;
    }

    public String UserName;
    public String NickName;// 昵称
    public String Token;

    /**
     * 过敏药物
     */
    public String Allergymedicine;
    public String CreateTime;
    public String PushToken;
    public String Mobile;

    public int PasswordInitial;
    /**
     * 生日
     */
    public int Birthday;

    public Doctor OfflineDoctor;

    /**
     * Fills id, name, gender, age range, head and allergy medicines; every other field keeps its
     * default.
     */
    public Patient(int id, String name, int gender, String ageRange, String allergymedicine, String head) {
        UserName = name;
        UserId = id;
        Gender = gender;
        Age = ageRange;
        Head = head;
        Allergymedicine = allergymedicine;
    }

    /**
     * Works like the constructor above but without head and allergy medicines, which stay null.
     */
    public Patient(int id, String name, int sex, String ageRange) {
        UserId = id;
        UserName = name;
        Gender = sex;
        Age = ageRange;
    }

    /**
     * Gender is used directly as an index into R.array.gender. A value outside the array, such
     * as 10006, is shown as an empty string.
     */
    public String getFormatInfo(Context ctx) {
        String[] genders = ctx.getResources().getStringArray(R.array.gender);
        // The resource format receives the gender word and Age as given, with no parsing of Age.
        String info = ctx.getString(
                R.string.tip_format_user_info,
                Gender >= 0 && Gender < genders.length ? genders[Gender] : "",//"男"
                Age);
        return info;
    }

    public Patient() {}

    public int getId() {
        return this.UserId;
    }


    /**
     * Returns Head whenever it is non-empty, and otherwise falls back to HeadUrl even if that is
     * null or empty. Per the field comments, the result can be either a relative path or an
     * absolute URL.
     */
    public String getRightHeadUrl() {
        if (!TextUtils.isEmpty(Head)) {
            return Head;
        }

        return HeadUrl;
    }

    /**
     * True only when StringUtils rejects UserName both as a mobile number and as an email address.
     */
    public boolean isThirdPartyUser() {
        return !StringUtils.isMobileNo(this.UserName) && !StringUtils.isEmail(this.UserName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes thirteen ints, eleven strings, a long, two ints and the nested Doctor, in this
        // exact order. The Parcel constructor mirrors it, so reads and writes must stay identical
        // in order.
        dest.writeInt(this.UserId);
        dest.writeInt(this.Gender);
        dest.writeInt(this.PasswordInitial);
        dest.writeInt(this.Money);
        dest.writeInt(this.Score);
        dest.writeInt(this.ScoreSum);
        dest.writeInt(this.ScoreRate);
        dest.writeInt(this.CouponSum);
        dest.writeInt(this.NoticeNum);
        dest.writeInt(this.TotalDoctorQuantity);
        dest.writeInt(this.ValidDoctorQuantity);
        dest.writeInt(this.ScoreNow);
        dest.writeInt(this.AddScore);
        dest.writeString(this.ScoreRuleUrl);
        dest.writeString(this.Age);
        dest.writeString(this.UserName);
        dest.writeString(this.NickName);
        dest.writeString(this.Token);
        dest.writeString(this.Head);
        dest.writeString(this.HeadUrl);
        dest.writeString(this.Allergymedicine);
        dest.writeString(this.PushToken);
        dest.writeString(this.CreateTime);
        dest.writeString(this.Mobile);
        dest.writeLong(this.ExpandStatusDate);
        dest.writeInt(this.ExpandStatus);
        dest.writeInt(this.Birthday);
        // writeParcelable records the concrete class name, and a null OfflineDoctor round-trips as
        // null.
        dest.writeParcelable(this.OfflineDoctor, flags);
    }

    protected Patient(Parcel in) {
        this.UserId = in.readInt();
        this.Gender = in.readInt();
        this.PasswordInitial = in.readInt();
        this.Money = in.readInt();
        this.Score = in.readInt();
        this.ScoreSum = in.readInt();
        this.ScoreRate = in.readInt();
        this.CouponSum = in.readInt();
        this.NoticeNum = in.readInt();
        this.TotalDoctorQuantity = in.readInt();
        this.ValidDoctorQuantity = in.readInt();
        this.ScoreNow = in.readInt();
        this.AddScore = in.readInt();
        this.ScoreRuleUrl = in.readString();
        this.Age = in.readString();
        this.UserName = in.readString();
        this.NickName = in.readString();
        this.Token = in.readString();
        this.Head = in.readString();
        this.HeadUrl = in.readString();
        this.Allergymedicine = in.readString();
        this.PushToken = in.readString();
        this.CreateTime = in.readString();
        this.Mobile = in.readString();
        this.ExpandStatusDate = in.readLong();
        this.ExpandStatus = in.readInt();
        this.Birthday = in.readInt();
        // Doctor's class loader is needed to resolve the class name that writeParcelable stored.
        this.OfflineDoctor = in.readParcelable(Doctor.class.getClassLoader());
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel source) {
            return new Patient(source);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };
}
