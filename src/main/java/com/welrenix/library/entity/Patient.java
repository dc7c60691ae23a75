/*
 * Holds a user's account data and passes it between components as a Parcelable; the fields include
 * balance in cents, points, coupons, unread notices, avatar, allergy drugs and an offline Doctor.
 * writeToParcel writes the ints first, then the strings, then the nested Doctor, and the private
 * Parcel constructor reads them back in the same sequence. Helper methods derive display values:
 * money divided by 100, a gender-and-age line, which avatar to use, and whether UserName is
 * neither a phone number nor an e-mail.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.R;
import com.welrenix.library.util.StringUtils;

public class Patient implements Parcelable {
    public int UserId;//	用户编号
    public String UserName;//理论上是手机号
    public int Gender;//	性别
    public int PasswordInitial;//	是否初始密码 如果非自行修改密码,都要引导用户进行修改密码
    public int Money;//	余额(分)
    public int Score;//	预存积分总和
    public int ScoreSum;//	积分
    public int TotalDoctorQuantity;
    public int ScoreRate;
    public int CouponSum;//优惠券数量
    public String Age;//	看病 月
    public String Token;
    public String Head;//头像
    public String HeadUrl;//头像
    public String Allergymedicine;//	过敏药物
    public Doctor OfflineDoctor;//	线下医生
    
    public int ScoreNow;	//ScoreNow	int	当前积分（实时积分）
    public int AddScore;	//AddScore	int	新增积分(登录增加)
    public String ScoreRuleUrl;
    
    
    public String NickName;//用户昵称
    public String CreateTime;//注册时间    
    public int NoticeNum;//未读消息数量   
    public int ValidDoctorQuantity;
    
    
    /**
     * Money is held in cents, so 1234 returns 12.34; the float literal makes this a float division
     * rather than an integer one.
     */
    public float getFloatMoney() {
        return Money / 100f;
    }

    /**
     * This constructor sets only id, name, gender and age; every other field keeps its default.
     */
    public Patient(int id, String userName, int sex, String age) {
        this.UserId = id;
        this.UserName = userName;
        this.Gender = sex;
        this.Age = age;
    }

    /**
     * @param id
     * @param userName        病人名字
     * @param sex
     * @param age
     * @param allergymedicine 过敏药物
     * @param photoUri        头像
     */
    public Patient(int id, String userName, int sex, String age, String allergymedicine, String photoUri) {
        this.UserName = userName;
        this.UserId = id;
        this.Gender = sex;
        this.Age = age;
        this.Head = photoUri;
        this.Allergymedicine = allergymedicine;
    }
    

    /**
     * Gender is used directly as an index into the gender string array, so it must lie within that
     * array's range. The chosen label and Age fill the user-info format resource.
     */
    public String getFormatInfo(Context ctx) {
        String info = ctx.getString(R.string.tip_format_user_info,
                ctx.getResources().getStringArray(R.array.gender)[Gender], Age);
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.UserId);
        parcel.writeInt(this.Gender);
        parcel.writeInt(this.PasswordInitial);
        parcel.writeInt(this.Money);
        parcel.writeInt(this.Score);
        parcel.writeInt(this.ScoreSum);
        parcel.writeInt(this.TotalDoctorQuantity);
        parcel.writeInt(this.ScoreRate);
        parcel.writeInt(this.CouponSum);
        parcel.writeInt(this.NoticeNum);
        parcel.writeInt(this.ScoreNow);
        parcel.writeInt(this.AddScore);
        parcel.writeString(this.ScoreRuleUrl);
        parcel.writeString(this.Age);
        parcel.writeString(this.UserName);
        parcel.writeString(this.NickName);       
        parcel.writeString(this.Token);
        parcel.writeString(this.Head);
        parcel.writeString(this.HeadUrl);
        parcel.writeString(this.Allergymedicine);
        parcel.writeString(this.PushToken);
        parcel.writeString(this.CreateTime);
        // OfflineDoctor goes last, after every string, and the Parcel constructor reads it last to
        // match.
        parcel.writeParcelable(OfflineDoctor, i);
    }

    /**
     * Reads must keep exactly the sequence of writeToParcel: twelve ints, ten strings, then the
     * Doctor.
     */
    private Patient(Parcel in) {
        UserId = in.readInt();
        Gender = in.readInt();
        PasswordInitial = in.readInt();
        Money = in.readInt();
        Score = in.readInt();
        ScoreSum = in.readInt();
        TotalDoctorQuantity = in.readInt();
        ScoreRate = in.readInt();
        CouponSum = in.readInt();
        NoticeNum = in.readInt();
        ScoreNow = in.readInt();
        AddScore = in.readInt();
        ScoreRuleUrl = in.readString();
        Age = in.readString();
        UserName = in.readString();
        NickName = in.readString();
        Token = in.readString();
        Head = in.readString();
        HeadUrl = in.readString();
        Allergymedicine = in.readString();
        PushToken = in.readString();
        CreateTime = in.readString();
        // Doctor's class loader is passed so Parcel can find that class when it rebuilds the
        // nested object.
        OfflineDoctor = in.readParcelable(Doctor.class.getClassLoader());
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    /**
     * 是否为第三方登陆的
     * @return
     */
    public boolean isThirdPartyUser() {
        // A UserName that is neither a mobile number nor an e-mail address, as judged by
        // StringUtils, counts as a third-party login.
        return !StringUtils.isMobileNo(UserName) && !StringUtils.isEmail(UserName);
    }

    public String getRightHeadUrl() {
        // Head is used when it is non-empty. Otherwise HeadUrl is returned, even if it is also
        // null or empty.
        return !TextUtils.isEmpty(Head) ? Head : HeadUrl;
    }

    public int getId() {
        return UserId;
    }
    
    /**
     * Although PushToken is declared here, it is parceled among the strings, between
     * Allergymedicine and CreateTime.
     */
    public String PushToken;

}
