/*
 * Request parameters for a payment. They are serialized for the server with Gson through the
 * @Expose fields and passed between components as a Parcel on top of ParamData.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.entity.net.ParamData;

/**
 * 支付参数
 */
public class PayInfo extends ParamData {
    @Expose
    @SerializedName("QuestionId")public int QuestionId;
    @Expose
    @SerializedName("DoctorId")public int DoctorId;
    /**
     * The Java field CouponId maps to the JSON key "CouponAndEnterpriseId".
     */
    @Expose
    @SerializedName("CouponAndEnterpriseId")public int CouponId;
    @Expose
    @SerializedName("CouponType")public int CouponType;

    /**
     * 本地业务逻辑,不用传给后台
     */
    public int IsFree;

    /**
     * Leaves every field at its default.
     */
    public PayInfo() {}

    /**
     * Passes userId to ParamData, then assigns the request fields; IsFree stays 0.
     */
    public PayInfo(int userId, int questionId, int doctorId, int couponId, int couponType, int couponAndEnterpriseId) {
        super(userId);
        QuestionId = questionId;
        DoctorId = doctorId;
        CouponId = couponId;
        CouponType = couponType;
        CouponId = couponAndEnterpriseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParamData's fields come first in the Parcel, and super(in) reads them first. IsFree then
        // comes before the four ids, matching the Parcel constructor below.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.IsFree);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.CouponId);
        dest.writeInt(this.CouponType);
    }

    protected PayInfo(Parcel in) {
        super(in);
        this.IsFree = in.readInt();
        this.QuestionId = in.readInt();
        this.DoctorId = in.readInt();
        this.CouponId = in.readInt();
        this.CouponType = in.readInt();
    }

    public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
