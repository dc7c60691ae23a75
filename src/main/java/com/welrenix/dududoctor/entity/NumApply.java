/*
 * Describes one appointment-slot request and formats it for display. getBasicInfo combines
 * nickname, gender and an age that getAgeNum computes from the "yyyy-MM" SubAge. getBookTimeStr
 * and getCreateTime render BookDate with a weekday from TimeUtils, and getDayTimeStr turns
 * BookTime into a period of the day. The Parcel constructor must read the twenty fields in exactly
 * the order writeToParcel writes them.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.utils.StringUtils;
import com.welrenix.dududoctor.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 号源信息
 */
public class NumApply implements Parcelable {
    public int AddRegId;
    public int UserId;
    public int SubUserId;
    public long CreateTime;
    public String PatientName;/*就诊人真实姓名*/
    public String NickName;/*就诊人昵称*/
    public String SubNickName;
    public String BookDate;/*挂号日期*/
    public String BookAddress;/*挂号地点*/
    public String BookDescription; /*挂号规则*/
    public int BookTime;/*挂号时间1上午,2下午,3晚上*/
    public int AddRegStatus; /*综合状态,参照 NumReplyStatus*/
    public int IsExpired;/*后台返回值*/
    public String SubAge;
    public int SubGender;/*就诊人性别，0：女、1：男*/
    public int QuestionId;
    public String Diagnosis;/*病情简述*/
    public String UserHead;
    public String SubComment;
    public String PatientMobile;/*就诊人手机号*/

    /**
     * Joins four parts with ", ": NickName passed to StringUtils.getShortName with limit 4 and the
     * fallback label, then SubNickName, a gender word and getAgeNum. SubGender 0 gives "女" and
     * every other value gives "男". An empty or unparseable SubAge leaves the last part empty, so
     * the string ends with ", ".
     */
    public String getBasicInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.getShortName(NickName, 4, "紫色用户"));
        sb.append(", ");
        sb.append(SubNickName);
        sb.append(", ");
        sb.append(SubGender == 0 ? "女" : "男");
        sb.append(", ");
        sb.append(getAgeNum());
        return sb.toString();
    }

    public String getRealInfo() {
        return PatientName + ", " + PatientMobile;
    }

    /**
     * SubAge must be "yyyy-MM". An empty or unparseable value returns "". Under 12 months the age
     * is shown in months, otherwise in whole years of the month difference. Example: birth month index 10,
     * now month index 2 of the next year gives 12+2-10 = 4, shown as "4个月". One year earlier gives
     * 16 months, shown as "1岁".
     */
    public String getAgeNum() {
        if (TextUtils.isEmpty(SubAge)) {
            return "";
        }

        // A new SimpleDateFormat is made on each call and parses with the default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(SubAge));

            // The current time comes from fresh Calendar instances. Only year and month count, so
            // the day within the month does not change the result.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

            int birthYear = calendar.get(Calendar.YEAR);
            int birthMonth = calendar.get(Calendar.MONTH);

            long daysIntervalTime = (Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis()) / (24 * 60 * 60 * 1000);

            // A SubAge later than the current month yields a negative count, which is shown in
            // months.
            long monthsInterval = (currentYear - birthYear) * 12 + currentMonth - birthMonth;
            String monthAgeStr = monthsInterval < 12 ? monthsInterval + "个月" : (monthsInterval / 12) + "岁";


            return monthAgeStr;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads BookDate, not CreateTime: a "yyyy-MM-dd" value is re-rendered as "MM月dd日", a space,
     * and TimeUtils.getWeekOfDate2 for that date. Parse errors are thrown to the caller rather
     * than caught.
     */
    public String getCreateTime() throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(BookDate);

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        String bookingDate = sdf1.format(date) + " " + TimeUtils.getWeekOfDate2(date);
        return bookingDate;
    }

    /**
     * Codes stored in AddRegStatus, per that field's comment: 0 for waiting on the doctor, 1 and 2
     * for the doctor's confirm or refuse, 3 and 4 for the patient's.
     */
    public interface NumReplyStatus {
        /**
         * 初始,等待医生确定
         */
        int INIT = 0;

        /**
         * 医生已确认
         */
        int DOCTOR_CONFIRM = 1;

        /**
         * 医生拒绝
         */
        int DOCTOR_REFUSE = 2;

        /**
         * 患者确认
         */
        int PATIENT_CONFIRM = 3;

        /**
         * 患者拒绝
         */
        int PATIENT_REFUSE = 4;
    }

    public NumApply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order follows declaration order. The Parcel constructor below reads the same
        // sequence, so a field added here must be added there at the same position.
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
     * Returns "" for a null BookDate, and the raw BookDate if it does not parse as "yyyy-MM-dd".
     * Otherwise it returns "BookDate weekday period", with the weekday from
     * TimeUtils.getWeekOfDate and the period from getDayTimeStr.
     */
    public String getBookTimeStr() {
        String week = "";
        if (BookDate == null) { return ""; }
        try {
            week = TimeUtils.getWeekOfDate(new SimpleDateFormat("yyyy-MM-dd").parse(BookDate));
            week = BookDate + " " + week + " " + getDayTimeStr();
        } catch (ParseException e) {
            e.printStackTrace();
            return BookDate;
        }

        return week;
    }

    public String getDayTimeStr() {
        // BookTime 1 gives "上午" and 2 gives "下午"; any other value, including the default 0, gives
        // "晚上".
        return this.BookTime == 1 ? "上午" : (this.BookTime == 2 ? "下午" : "晚上");
    }

}
