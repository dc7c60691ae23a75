/*
 * Payment parameters that add an amount, a timestamp and coupon details to PayInfo. Its Parcel
 * layout is PayInfo's layout followed by these three fields.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayParam extends PayInfo {
    public PayParam() {
        super();
    }

    @Expose
    @SerializedName("Money")
    public int Money;
    /** 时间戳 */
    @Expose
    @SerializedName("CreateTime")
    public long CreateTime;

    @SerializedName("Coupons")
    @Expose
    public CouponInfo Coupons;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes CreateTime before Money, which is the reverse of the field declarations. The
        // Parcel constructor follows this same order, so a change on either side must be mirrored
        // on the other.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.Money);
        dest.writeParcelable(this.Coupons, 0);
    }

    protected PayParam(Parcel in) {
        super(in);
        this.CreateTime = in.readLong();
        this.Money = in.readInt();
        // Coupons may be absent: readParcelable returns null when writeParcelable was given null.
        this.Coupons = in.readParcelable(CouponInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayParam> CREATOR = new Parcelable.Creator<PayParam>() {
        public PayParam createFromParcel(Parcel source) {
            return new PayParam(source);
        }

        public PayParam[] newArray(int size) {
            return new PayParam[size];
        }
    };
}
