/*
 * Describes a status check before a consultation: payment, call, rating and audit states, order
 * and question ids, times, amounts, doctor and coupon. Gson fills it from JSON through the
 * SerializedName keys, and Parcelable moves it between Android components with every field written
 * and read in one fixed order. Nested interfaces hold numeric codes, and getType turns a warning
 * string into an audit code through a lazily filled static map.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 描述：问诊状态检查实体
 */
public class CheckStatusForService implements Parcelable {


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
    /**
     * The JSON key FamilyOrderId maps to the field OderId, so renaming the field does not change
     * the wire name.
     */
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
    public Doctor DoctorInfo;
    public CouponInfo Coupons;
    @Expose
    @SerializedName("FreeCause")
    public String FreeCause;
    public CheckStatusForService() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written here and read back in the Parcel constructor in the same sequence;
        // changing the order on one side alone shifts every later value.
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
        // writeParcelable accepts null and readParcelable then returns null, so a missing doctor
        // or coupon survives the round trip.
        dest.writeParcelable(this.DoctorInfo, 0);
        dest.writeParcelable(this.Coupons, 1);
        dest.writeString(this.FreeCause);
    }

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
        @Override
        public CheckStatusForService createFromParcel(Parcel source) {
            return new CheckStatusForService(source);
        }

        @Override
        public CheckStatusForService[] newArray(int size) {
            return new CheckStatusForService[size];
        }
    };

    //数据常量
    //1.支付状态
    public interface PayStatusType {
        int PST_PAYMENT_NO = 1;//未支付
        int PST_PAYMENT_YES = 2;//已经支付
        int PST_PAYMENT_DRAWBACK = 3;//已经退款
        int PST_ORDER_FREE = 4;//免费订单
        int PST_ORDER_FREE_CONFIRM = 5;//免费订单确认
    }

    //2.提问审核状态
    public interface AuditStatusType {
        /**
         * These values match what getType returns for warning strings, for example
         * WARNING_CallIsDoing gives 2, QUESTION_CALLING; OUT_OF_SERVICE (1) has no warning key, so
         * getType never yields it.
         */
        int ACCOUNT_NOTEXIST = 0;//未登录
        int OUT_OF_SERVICE = 1;//非服务时间
        int QUESTION_CALLING = 2;//正在电话通话
        int QUESTION_NOEVALUATE = 3;//未评论
        int QUESTION_NOPAYMENT = 4;//未支付
        int QUESTION_NOCLAIME = 5;//未认领
        int QUESTION_CONFIRM = 8;//尚未确认完善
        int QUESTION_CANLCELED = 13;//退款
        int QUESTION_ISCLAIMED = 14;//已被申请
        int QUESTION_WAITING = 6;//等待已被申请
        int QUESTION_END = 15;//问题结束
    }

    /**
     * Warning-string to audit-code table shared by all callers, filled on the first getType call.
     */
    static HashMap<String, Integer> map = new HashMap<>();

    private static void initMap() {
        // The isEmpty guard fills the table only once, and later calls reuse it.
        if (map.isEmpty()) {
            map.put("WARNING_NoExistMobile", 0);
            map.put("WARNING_CallIsDoing", 2);
            map.put("WARNING_IsExistNoAppraiseQuestion", 3);
            map.put("WARNING_ExistQuestionNoClaim", 5);
            map.put("WARNING_ExistQuestionNoPay", 4);
            map.put("WARNING_IsExistNoConfirmQuestion", 8);
            map.put("WARNING_WaitingFiveMinutes", 6);//等待5分钟，没人应答
            map.put("WARNING_IsRevocation", 13);
            map.put("WARNING_IsClaim", 14);
            map.put("WARNING_QuestionIsOver", 15);
        }
    }

    /**
     * Returns the audit code for a warning, or -404 when the string is unknown or null, because
     * HashMap.get then returns null; getType("WARNING_IsClaim") gives 14, getType("OTHER") gives
     * -404.
     */
    public static int getType(String error) {
        // Must come before the lookup, because the table starts empty and every key would
        // otherwise miss.
        initMap();
        Integer value = map.get(error);
        if (value == null)
            return -404;
        return value.intValue();
    }

    //3.问题状态
    public interface QuestionStatusType {
        /**
         * These question codes are numbered apart from AuditStatusType: QUESTION_CANLCELED is 0
         * here but 13 there, and QUESTION_NOPAYMENT is 31 here but 4 there.
         */
        int QUESTION_CANLCELED = 0;//已退款
        int QUESTION_INSERVICE = 2;//进行中
        int QUESTION_NOCLAIME = 10;//待认领
        int QUESTION_EXPIRED = 11;//问题过期
        int QUESTION_NOPAYMENT = 31;//待支付
        int QUESTION_NOCONFIRM = 34;//待确认完善
        int QUESTION_CONFIRMED = 35;//已确认完善
        int QUESTION_NOEVALUATE = 320;//没有评价
        int QUESTION_EVALUATED = 321;//已评价
    }
}
