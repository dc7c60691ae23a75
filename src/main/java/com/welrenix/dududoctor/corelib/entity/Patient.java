/*
 * Holds a patient account profile (identity, contact, avatar, allergy, baby data, points and money
 * counters, plus an optional offline Doctor) and passes it through Android Parcels. The Parcel
 * constructor reads the thirty-one fields in the order writeToParcel writes them, nesting the
 * Doctor as its own Parcelable. getRightHeadUrl, getFloatMoney and isValid derive small values
 * from stored fields, and GenderWhere lists the gender codes.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 患者
 */
public class Patient implements Parcelable {
    public Patient(){}
    /**
     * The short constructors fill only id, name, gender and age, and the six-argument form adds
     * allergy and avatar. BabyGender still starts at 2, and all other fields keep their defaults.
     */
    public Patient(int id,String name,int gender,String age){
        this.UserId = id;
        this.UserName = name;
        this.Gender = gender;
        this.Age = age;
    }
    public Patient(int id,String name,int gender,String age,String allergyDrug,String photoUri){
        this.UserName = name;
        this.UserId = id;
        this.Gender = gender;
        this.Age = age;
        this.Head = photoUri;
        this.Allergymedicine = allergyDrug;
    }

    /**
     * Written with writeParcelable, so a null value round-trips as null; Doctor must itself be
     * Parcelable.
     */
    public Doctor OfflineDoctor;

    public int getId() {
        return UserId;
    }

    public String Age;        // 患者的年龄
    public String Allergymedicine;   // 药物过敏
    public String Token;
    public String Head;
    public String HeadUrl;

    /**
     * Prefers Head when it is non-empty and otherwise returns HeadUrl, which may itself be null.
     */
    public String getRightHeadUrl() {
        return !TextUtils.isEmpty(Head) ? Head : HeadUrl;
    }
    public String PushToken;
    public String CreateTime;
    public String Mobile;
    public long ExpandStatusDate;
    public int ExpandStatus;
    public int Birthday;
    public long BabyLyingIn;
    public int BabyBirthPregnantWeek;
    /**
     * Starts at 2, the GenderWhere.UNKNOWN code, unlike Gender, whose default 0 is FEMALE.
     */
    public int BabyGender = 2;



    public int UserId;
    public  int Gender;
    public  int PasswordInitial;
    public  int Money;
    public  int Score;
    public  int ScoreSum;
    public   int ScoreRate;
    public   int CouponSum;
    public    int NoticeNum;
    public    int TotalDoctorQuantity;
    public    int ValidDoctorQuantity;

    public   int ScoreNow;
    public  int AddScore;
    public   String ScoreRuleUrl;
    public   String UserName;
    public   String NickName;

    /**
     * Divides the integer Money by 100 as a float, so 1234 gives 12.34.
     */
    public float getFloatMoney() {
        return Money / 100f;
    }

    /**
     * A default-constructed Patient has UserId 0 and so reports false.
     */
    public boolean isValid() {
        return UserId > 0;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here needs the same change in the Parcel constructor. A mismatch shifts every
        // later read, including the nested Doctor at the end.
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
        dest.writeLong(this.BabyLyingIn);
        dest.writeInt(this.BabyBirthPregnantWeek);
        dest.writeInt(this.BabyGender);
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
        this.BabyLyingIn = in.readLong();
        this.BabyBirthPregnantWeek = in.readInt();
        this.BabyGender = in.readInt();
        // Doctor's class loader is needed so the nested Parcelable's CREATOR can be found when
        // unmarshalling.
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

    /**
     * 性别
     */
    public @interface GenderWhere{
        /**
         * Declared as an annotation only to hold these constants; nothing in this class applies it
         * to Gender.
         */
        int MALE = 1;
        int FEMALE = 0;
        int UNKNOWN = 2;
    }
}
