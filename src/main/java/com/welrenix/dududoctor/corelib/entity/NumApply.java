/*
 * Models one patient booking request with requester, patient, booking and status fields, and makes
 * it Parcelable. getBasicInfo and getAgeNum derive a short profile line from the nickname, gender
 * and a year-month age. getBookTimeStr and getDayTimeStr render the booked date, weekday and time
 * slot, and getCreateTime reformats the booked date. Each call parses dates with a new
 * SimpleDateFormat, and writeToParcel and the Parcel constructor share one field order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NumApply implements Parcelable {
    public int      AddRegId;           // 申请ID
    public String   NickName;           // 发起预约用户的昵称
    public String   PatientName;        // 真实姓名
    public String   PatientMobile;      // 常用手机号码
    public int      SubUserId; 
    public int      QuestionId;
    public String   SubNickName;
    public String   SubComment;
    public String   BookDate;           // 格式：2016-12-08
    public String   BookAddress;            // 医院地址
    public String   BookDescription;        // 预约留言
    public int      BookTime;               // 预约时间：1：上午 2：下午 其他：晚上
    public int      UserId;
    public int      AddRegStatus;
    public int      IsExpired;

    public String   SubAge;//时间年月表示
    public int      SubGender;
    public String   Diagnosis;
    public String   UserHead;
    public long     CreateTime;

    /**
     * Status codes 0 to 4; INIT is 0, which is also the value of an int field never assigned.
     */
    public interface NumReplyStatus {
        int DOCTOR_CONFIRM = 1;//医生已确认
        int DOCTOR_REFUSE = 2;//医生拒绝
        int INIT = 0;//等待医生确认
        int PATIENT_CONFIRM = 3;//患者确定
        int PATIENT_REFUSE = 4;//已取消回复
    }

    /**
     * Joins four parts with ", ": the nickname shortened by StringUtils.getShortName with length 4
     * and a fixed fallback, SubNickName, a gender word and getAgeNum's text. SubGender 0 gives 女
     * and any other value gives 男, so SubGender 0 with SubAge seven months back reads "name, sub,
     * 女, 7个月".
     */
    public String getBasicInfo(){
        return StringUtils.getShortName(NickName, 4, "紫色用户")
                +", " + SubNickName+", " + (SubGender==0?"女":"男")+", " + getAgeNum();
    }
    public String getRealInfo(){
        return PatientName +", "+PatientMobile;
    }
    /**
     * Returns an empty string when SubAge is empty or does not parse as yyyy-MM; a parse failure
     * is only printed.
     */
    public String getAgeNum(){
        String age="";
        if(TextUtils.isEmpty(SubAge)){
            return age;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            Calendar birthday = Calendar.getInstance();
            Date date = format.parse(SubAge);
            birthday.setTime(date);
            int cyear = Calendar.getInstance().get(Calendar.YEAR);
            int cmon = Calendar.getInstance().get(Calendar.MONTH);
            int year = birthday.get(Calendar.YEAR);
            int mon = birthday.get(Calendar.MONTH);
            long days = (Calendar.getInstance().getTimeInMillis() - birthday.getTimeInMillis()) / (1000 * 60 * 60 * 24);
            // Counts whole calendar months and ignores days. SubAge "2015-03" in December 2016
            // gives (2016-2015)*12 + 11 - 2 = 21, and since 21 is not below 12 the text is 21/12 =
            // "1岁". "2016-05" in the same month gives 7, so "7个月".
            long monthCount = (cyear - year) * 12 + cmon - mon;
            if(monthCount<12){
                age=monthCount+ "个月";
            }else {
                age=(monthCount / 12)+ "岁";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }
    /**
     * Reads BookDate, not CreateTime: "2016-12-08" becomes "12月08日" plus
     * TimeUtils.getWeekOfDate2's text. A BookDate not in yyyy-MM-dd form throws ParseException to
     * the caller.
     */
    public  String getCreateTime()throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date bookDate = format1.parse(BookDate);
        SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
        return format2.format(bookDate) + " " + TimeUtils.getWeekOfDate2(bookDate);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field, since values are read back
        // by position.
        dest.writeInt(this.AddRegId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.SubUserId);
        dest.writeLong(this.CreateTime);
        dest.writeString(this.PatientName);
        dest.writeString(this.NickName);
        dest.writeString(this.SubNickName);
        dest.writeString(this.BookDate);
        dest.writeString(this.BookAddress);
        dest.writeString(this.BookDescription);
        dest.writeInt(this.BookTime);
        dest.writeInt(this.AddRegStatus);
        dest.writeInt(this.IsExpired);
        dest.writeString(this.SubAge);
        dest.writeInt(this.SubGender);
        dest.writeInt(this.QuestionId);
        dest.writeString(this.Diagnosis);
        dest.writeString(this.UserHead);
        dest.writeString(this.SubComment);
        dest.writeString(this.PatientMobile);
    }

    public NumApply() {
    }


    private NumApply(Parcel in) {
        this.AddRegId = in.readInt();
        this.UserId = in.readInt();
        this.SubUserId = in.readInt();
        this.CreateTime = in.readLong();
        this.PatientName = in.readString();
        this.NickName = in.readString();
        this.SubNickName = in.readString();
        this.BookDate = in.readString();
        this.BookAddress = in.readString();
        this.BookDescription = in.readString();
        this.BookTime = in.readInt();
        this.AddRegStatus = in.readInt();
        this.IsExpired = in.readInt();
        this.SubAge = in.readString();
        this.SubGender = in.readInt();
        this.QuestionId = in.readInt();
        this.Diagnosis = in.readString();
        this.UserHead = in.readString();
        this.SubComment = in.readString();
        this.PatientMobile = in.readString();
    }

    public static final Creator<NumApply> CREATOR = new Creator<NumApply>() {
        @Override
        public NumApply createFromParcel(Parcel source) {
            return new NumApply(source);
        }

        @Override
        public NumApply[] newArray(int size) {
            return new NumApply[size];
        }
    };

    /**
     * 获取预约日期、星期及时段的描述
     */
    public String getBookTimeStr() {
        // A null BookDate yields an empty string, and an unparsable one returns BookDate itself.
        // Otherwise, for example "2016-12-08" with BookTime 2, the result is the date,
        // TimeUtils.getWeekOfDate's text and "下午", joined by spaces.
        String bookTimeStr = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            if (BookDate != null) {
                date = format.parse(BookDate);
                bookTimeStr = BookDate + " " + TimeUtils.getWeekOfDate(date) + " " + getDayTimeStr();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return BookDate;
        }
        return bookTimeStr;
    }

    /**
     * 获取 上午下午晚上。
     */
    public String getDayTimeStr() {
        String formatedStr;
        // Only 1 and 2 map to 上午 and 下午; 0 and every other value fall through to 晚上.
        if (BookTime == 1) {
            formatedStr = "上午";
        }else if (BookTime == 2) {
            formatedStr = "下午";
        } else {
            formatedStr = "晚上";
        }
        return formatedStr;
    }
}
