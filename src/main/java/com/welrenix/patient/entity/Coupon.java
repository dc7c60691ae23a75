/*
 * Coupon data that can be passed in Intents and Bundles as a Parcelable. The Parcel constructor
 * reads the four fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances from that stream.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券: 面额(分), 过期时间(秒), 状态(2 已使用, 3 已过期)
 */
public class Coupon implements Parcelable {
    public int CouponId;
    public int DenominationType;
    public long ExpirationTime;
    public int Status;

    public Coupon() {
    }

    protected Coupon(Parcel in) {
        // This read order must match writeToParcel's write order; changing one without the other
        // scrambles every field.
        CouponId = in.readInt();
        DenominationType = in.readInt();
        ExpirationTime = in.readLong();
        Status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CouponId);
        dest.writeInt(DenominationType);
        dest.writeLong(ExpirationTime);
        dest.writeInt(Status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
