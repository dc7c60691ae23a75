/*
 * Describes one appointment request from a user to a doctor: who applied, for which patient, when
 * and where, and its status. It formats this data for display: a short patient summary, the real
 * name and phone, an age label from SubAge, and booking text that combines BookDate, its weekday
 * from TimeUtils and a part of the day from BookTime. writeToParcel and the private Parcel
 * constructor move all twenty fields in one shared order. In that order QuestionId comes after
 * SubGender rather than where it is declared.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NumApply implements Parcelable {
    public int AddRegId;//	预约ID
    public int UserId;//	申请用户编号
    public int SubUserId;//	就诊人编号
    public long CreateTime;//	创建时间
    public String PatientName;//	真实姓名
    public String NickName;//	用户昵称
    public String SubNickName;//	就诊人昵称
    public String BookDate;//	预约日期
    public String BookAddress;//	预约地点
    public String BookDescription;//	预约事项
    public int BookTime;//	预约时间段 0-晚上，1-上午，2-下午
    public int AddRegStatus;//	预约状态0-创建， 1-医生确认，2-医生拒绝，3-用户确认， 4-用户拒绝
    public int IsExpired;//	过期 0-正常，1-过期
    public int QuestionId;// 问题 Id
    public String SubAge;//	就诊人月龄
    public int SubGender;//	就诊人性别
    public String Diagnosis;//	诊断
    public String UserHead;//	用户头像
    public String SubComment;//	就诊人备注    
    public String PatientMobile;//	就诊人手机    

    /**
     * NumReplyStatus names the AddRegStatus values 0 to 4; as interface fields they are implicitly
     * static and final.
     */
    public interface NumReplyStatus {
        public int INIT = 0; // 申请中
        public int DOCTOR_CONFIRM = 1; // 医生已确认
        public int DOCTOR_REFUSE = 2; // 医生已取消
        public int PATIENT_CONFIRM = 3; // 患者已确认
        public int PATIENT_REFUSE = 4; // 患者已取消
    }

    /**
     * getBasicInfo shortens NickName with StringUtils.getShortName (limit 4, with a fixed fallback
     * name). SubGender 0 gives 女 and any other value gives 男. The age comes from getAgeNum, so
     * when that is empty the text ends in ", ".
     */
    public String getBasicInfo() {
        return new StringBuilder().append(StringUtils.getShortName(NickName, 4, "紫色用户")).append(", ")
                .append(SubNickName).append(", ").append(SubGender == 0 ? "女" : "男").append(", ")
                .append(getAgeNum()).toString();
    }
    /**
     * getRealInfo concatenates directly, so a null name or mobile number appears as "null".
     */
    public String getRealInfo() {
        return PatientName + ", " + PatientMobile;
    }
    
    /**
     * SubAge is parsed as "yyyy-MM", and only year and month fields count, not the day. Birth
     * month index 4 one year back with current index 2 gives 12 + 2 - 4 = 10, shown as "10个月".
     * From 12 months on the whole years of the month count are shown, so 23 months shows "1岁". A parse failure
     * returns "".
     */
    public String getAgeNum(){
        String str_age = "";
        if(TextUtils.isEmpty(SubAge)){
            return str_age;
        }
        // A new formatter is built on each call. parse reads only from the start of the text, so a
        // value with a trailing day still parses, as year and month only.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Calendar calendar = Calendar.getInstance();
            Date birthDate = sdf.parse(SubAge);
            calendar.setTime(birthDate);
            // The current year and month come from fresh Calendar instances. MONTH is 0-based both
            // here and for the birth date, so the offset cancels in the subtraction.
            int year_now = Calendar.getInstance().get(Calendar.YEAR);
            int month_now = Calendar.getInstance().get(Calendar.MONTH);
            int year_b = calendar.get(Calendar.YEAR);
            int month_b = calendar.get(Calendar.MONTH);
            Calendar now = Calendar.getInstance(); //当天时间戳
            long l = now.getTimeInMillis() - calendar.getTimeInMillis();
            long day = l / (24 * 60 * 60 * 1000);//相差天数
            // A birth month after the current month gives a negative count, which is below 12 and
            // is shown as, for example, -1个月.
            long month = (year_now-year_b)*12 + month_now - month_b;
            if(month < 12){
                str_age = month+"个月";
            }else {
                str_age= month / 12+"岁";
            }
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str_age;
    }
    /**
     * getCreateTime formats BookDate, not CreateTime. A yyyy-MM-dd value becomes MM月dd日, a space,
     * and the weekday from TimeUtils.getWeekOfDate2. Unlike getBookTimeStr, it passes a
     * ParseException on to the caller.
     */
    public String getCreateTime()throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date time = sdf.parse(BookDate);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
        String str = sdf2.format(time)+" " +TimeUtils.getWeekOfDate2(time);
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    /**
     * The no-argument constructor leaves every field at its default; Parcel rebuilding uses the
     * private constructor instead.
     */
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

    /**
     * Parcel uses CREATOR to rebuild a NumApply from data laid out by writeToParcel.
     */
    public static final Parcelable.Creator<NumApply> CREATOR = new Parcelable.Creator<NumApply>() {
        public NumApply createFromParcel(Parcel source) {
            return new NumApply(source);
        }

        public NumApply[] newArray(int size) {
            return new NumApply[size];
        }
    };
    /**
     * getBookTimeStr returns "" when BookDate is null and the raw BookDate when parsing fails.
     * Otherwise it joins BookDate, the weekday from TimeUtils.getWeekOfDate and getDayTimeStr with
     * spaces; this is a different weekday helper from the one getCreateTime uses.
     */
    public String getBookTimeStr() {
        if(BookDate == null){
            return "" ;
        }
        String dayTimeStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date birthDate = sdf.parse(BookDate);
            String str = TimeUtils.getWeekOfDate(birthDate);
            dayTimeStr = BookDate+" "+str+" "+getDayTimeStr();
        } catch (ParseException e) {
            e.printStackTrace();
            dayTimeStr = BookDate;
        }
        return dayTimeStr;
    }
    /**
     * BookTime 1 gives 上午 and 2 gives 下午. Every other value, including 0 and unexpected codes,
     * gives 晚上.
     */
    public String getDayTimeStr() {
        String time = "";
        if (BookTime == 1) {
            time = "上午";
        } else if (BookTime == 2) {
            time = "下午";
        } else {
            time = "晚上";
        }
        return time;
    }
}
