/*
 * Extends the payment parameters with the order time, amount and coupon details, appending them to
 * the parent's Parcel layout.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 拉起支付参数
 */
public class PayParam extends PayInfo {
    /**
     * 提交时间戳,创建订单时间
     */
    @Expose
    @SerializedName("CreateTime")public long CreateTime;
    @Expose
    @SerializedName("Money")public int Money;
    /**
     * 优惠券信息
     */
    @Expose
    @SerializedName("Coupons")public CouponInfo Coupons;

    public PayParam() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields, including ParamData's, are written first. The three fields here
        // follow and are read back after super(in) in the same order.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.Money);
        // Coupons is written with flags 0 and read with CouponInfo's class loader; a null coupon
        // comes back as null.
        dest.writeParcelable(this.Coupons, 0);
    }

    protected PayParam(Parcel in) {
        super(in);
        this.CreateTime = in.readLong();
        this.Money = in.readInt();
        this.Coupons = in.readParcelable(CouponInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayParam> CREATOR = new Parcelable.Creator<PayParam>() {
        @Override
        public PayParam createFromParcel(Parcel source) {
            return new PayParam(source);
        }

        @Override
        public PayParam[] newArray(int size) {
            return new PayParam[size];
        }
    };
}
