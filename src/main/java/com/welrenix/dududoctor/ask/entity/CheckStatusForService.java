/*
 * Describes a service-status check for a phone consultation: pay, service, call, appraisal and
 * audit states, ids, timestamps, money amounts, doctor info, coupons and a free-order reason. Gson
 * fills it from the JSON keys named by @SerializedName, and it travels between components as a
 * Parcel. getType turns a server warning string into an AuditStatusType code through a static map
 * that is filled on first use.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.Doctor;

import java.util.HashMap;

public class CheckStatusForService implements Parcelable {

    /**
     * Question state codes, with the same names and values as OrderStatus.QuestionStatusType. The
     * codes are not contiguous: 31, 34 and 35 fall between 11 and 320.
     */
    public interface QuestionStatusType {
        int QUESTION_CANLCELED = 0;
        int QUESTION_INSERVICE = 2;
        int QUESTION_EVALUATED = 321;
        int QUESTION_NOCONFIRM = 34;
        int QUESTION_CONFIRMED = 35;
        int QUESTION_NOPAYMENT = 31;
        int QUESTION_NOCLAIME = 10;
        int QUESTION_NOEVALUATE = 320;
        int QUESTION_EXPIRED = 11;
    }

    /**
     * Pay state codes 1 to 5, covering unpaid, paid, refunded, free, and free but waiting for
     * doctor confirmation.
     */
    public interface PayStatusType {
        int PST_PAYMENT_NO = 1;//未支付
        int PST_PAYMENT_YES = 2;//支付
        int PST_PAYMENT_DRAWBACK = 3;//退款
        int PST_ORDER_FREE = 4;//免费
        int PST_ORDER_FREE_CONFIRM = 5;//免费需医生确认
    }

    /**
     * Codes that getType returns. Every value except OUT_OF_SERVICE (1) is the target of exactly
     * one warning string in map.
     */
    public interface AuditStatusType {
        int ACCOUNT_NOTEXIST = 0;//电话号码不存在
        int OUT_OF_SERVICE = 1;//在服务中
        int QUESTION_CALLING = 2;//正在通话中
        int QUESTION_NOEVALUATE = 3;//存在未评价
        int QUESTION_NOPAYMENT = 4;//存在未支付
        int QUESTION_NOCLAIME = 5;//存在未认领
        int QUESTION_CONFIRM = 8;//待确认
        int QUESTION_WAITING = 6;//等待5分钟
        
		int QUESTION_CANLCELED = 13;//已取消
        int QUESTION_ISCLAIMED = 14;//被认领
        int QUESTION_END = 15;//待确认/已直接确认

    }

    @Expose
    @SerializedName("PayStatus")
    public int PayStatus;
    @SerializedName("ServiceStatus")
    public int ServiceStatus;
    @Expose
    @SerializedName("IsExistMobile")
    public int IsExistMobile;
    @Expose
    @SerializedName("CallStatus")
    public int CallStatus;
    @Expose
    @SerializedName("AppraiseStatus")
    public int AppraiseStatus;
    @Expose
    @SerializedName("AllAuditStatus")
    public int AllAuditStatus;

    @Expose
    @SerializedName("SpecialDoctorId")
    public int SpecialDoctorId;
    @Expose
    @SerializedName("SpecialDoctorName")
    public String SpecialDoctorName;
    @Expose
    @SerializedName("AuditStatus")
    public int AuditStatus;
    @Expose
    @SerializedName("FamilyOrderId")
    public int OderId;

    @Expose
    @SerializedName("QuestionId")
    public int QuestionId;
    @Expose
    @SerializedName("DoctorId")
    public int DoctorId;
    @Expose
    @SerializedName("CreateTime")
    public long CreateTime;
    @Expose
    @SerializedName("OrderCreateTime")
    public long OrderCreateTime;
    @Expose
    @SerializedName("Money")
    public int Money;
    @Expose
    @SerializedName("ConsultationMoney")
    public int ConsultationMoney;
    @Expose
    @SerializedName("TechnologyMoney")
    public int TechnologyMoney;

    public Doctor DoctorInfo;//电话医生信息
    public CouponInfo Coupons;

    @Expose
    @SerializedName("FreeCause")
    public String FreeCause;

    /**
     * Maps warning strings to AuditStatusType codes. It is shared by all instances and stays empty
     * until initMap runs.
     */
    static HashMap<String, Integer> map = new HashMap<>();

    /**
     * Fills map only while it is empty, so the ten puts happen once across all getType calls. Each
     * key maps to the code with the same meaning, for example WARNING_CallIsDoing to 2, which is
     * QUESTION_CALLING.
     */
    private static void initMap() {
        if (map.isEmpty()) {
            map.put("WARNING_NoExistMobile", 0);
            map.put("WARNING_CallIsDoing", 2);
            map.put("WARNING_IsExistNoAppraiseQuestion", 3);
            map.put("WARNING_ExistQuestionNoClaim", 5);
            map.put("WARNING_ExistQuestionNoPay", 4);
            map.put("WARNING_IsExistNoConfirmQuestion", 8);
            map.put("WARNING_WaitingFiveMinutes", 6);
            map.put("WARNING_IsRevocation", 13);
            map.put("WARNING_IsClaim", 14);
            map.put("WARNING_QuestionIsOver", 15);
        }
    }

    /**
     * Returns -404 when the string is not a key. Example: getType("WARNING_ExistQuestionNoPay")
     * gives 4, which is QUESTION_NOPAYMENT. An unknown string or null gives -404, because HashMap
     * returns null for a missing or null key.
     */
    public static int getType(String errorMsg) {
        initMap();
        Integer integer = map.get(errorMsg);
        // Tests for null before unboxing, since unboxing a missing entry would throw.
        return integer == null ? -404 : integer;
    }

    public CheckStatusForService() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PayStatus);
        dest.writeInt(this.ServiceStatus);
        dest.writeInt(this.IsExistMobile);
        dest.writeInt(this.CallStatus);
        dest.writeInt(this.AppraiseStatus);
        dest.writeInt(this.AllAuditStatus);
        dest.writeInt(this.SpecialDoctorId);
        dest.writeString(this.SpecialDoctorName);
        dest.writeInt(this.AuditStatus);
        dest.writeInt(this.OderId);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.DoctorId);
        dest.writeLong(this.CreateTime);
        dest.writeLong(this.OrderCreateTime);
        dest.writeInt(this.Money);
        dest.writeInt(this.ConsultationMoney);
        dest.writeInt(this.TechnologyMoney);
        dest.writeParcelable(this.DoctorInfo, 0);
        dest.writeParcelable(this.Coupons, 1);
        dest.writeString(this.FreeCause);
    }

    /**
     * Reads every field by position in writeToParcel's order. Each nested object uses its own
     * type's class loader so that readParcelable can find its CREATOR.
     */
    protected CheckStatusForService(Parcel in) {
        this.PayStatus = in.readInt();
        this.ServiceStatus = in.readInt();
        this.IsExistMobile = in.readInt();
        this.CallStatus = in.readInt();
        this.AppraiseStatus = in.readInt();
        this.AllAuditStatus = in.readInt();
        this.SpecialDoctorId = in.readInt();
        this.SpecialDoctorName = in.readString();
        this.AuditStatus = in.readInt();
        this.OderId = in.readInt();
        this.QuestionId = in.readInt();
        this.DoctorId = in.readInt();
        this.CreateTime = in.readLong();
        this.OrderCreateTime = in.readLong();
        this.Money = in.readInt();
        this.ConsultationMoney = in.readInt();
        this.TechnologyMoney = in.readInt();
        this.DoctorInfo = in.readParcelable(Doctor.class.getClassLoader());
        this.Coupons = in.readParcelable(CouponInfo.class.getClassLoader());
        this.FreeCause = in.readString();
    }

    public static final Parcelable.Creator<CheckStatusForService> CREATOR = new Parcelable.Creator<CheckStatusForService>() {
        public CheckStatusForService createFromParcel(Parcel source) {
            return new CheckStatusForService(source);
        }

        public CheckStatusForService[] newArray(int size) {
            return new CheckStatusForService[size];
        }
    };
}
