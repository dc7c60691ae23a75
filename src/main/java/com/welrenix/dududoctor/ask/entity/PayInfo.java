/*
 * Payment request parameters built on ParamData's user id: question and doctor ids, coupon id and
 * type, coupon-and-enterprise id, and a free flag. It parcels these after ParamData's fields.
 * PayParam appends its own fields after them, so this layout also fixes where PayParam's data
 * begins in the Parcel.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ParamData;

public class PayInfo extends ParamData {
    public PayInfo() {
        super();
    }

    /**
     * Passes userId to ParamData and copies the ids. IsFree is not set here, so it stays at the
     * int default of 0.
     */
    public PayInfo(int userId, int questionId, int doctorId, int couponId, int couponType, int couponAndEnterpriseId) {
        super(userId);
        QuestionId = questionId;
        DoctorId = doctorId;
        CouponId = couponId;
        CouponType = couponType;
        CouponId = CouponAndEnterpriseId = couponAndEnterpriseId;
    }

    @Expose
    @SerializedName("QuestionId")
    public int QuestionId;
    @Expose
    @SerializedName("DoctorId")
    public int DoctorId;
    /** 红包id或者专家id */
    public int CouponId;

    /**
     * 1：平台红包
     * 2.企业渠道红包
     */
    @SerializedName("CouponType")
    @Expose
    public int CouponType;


    @SerializedName("CouponAndEnterpriseId")
    @Expose
    public int CouponAndEnterpriseId;

    /**
     * 判断是否设置为免费
     * <p>1：为免费
     * <p>0：不是免费
     * <p>（-1：未设置）
     */
    public int IsFree;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the ParamData fields, IsFree is written first, then QuestionId, DoctorId,
        // CouponId, CouponType, CouponAndEnterpriseId. The Parcel constructor reads the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(IsFree);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.CouponId);
        dest.writeInt(this.CouponType);
        dest.writeInt(this.CouponAndEnterpriseId);
    }

    /**
     * super(in) must run first so that ParamData's fields are consumed before the six ints written
     * by writeToParcel.
     */
    protected PayInfo(Parcel in) {
        super(in);
        this.IsFree = in.readInt();
        this.QuestionId = in.readInt();
        this.DoctorId = in.readInt();
        this.CouponId = in.readInt();
        this.CouponType = in.readInt();
        this.CouponAndEnterpriseId = in.readInt();
    }

    public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
