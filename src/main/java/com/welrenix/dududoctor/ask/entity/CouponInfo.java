/*
 * Carries one payment coupon's id, type and amount between screens as a Parcelable, and to and
 * from JSON through Gson.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coupon chosen for a payment. CouponAndEnterpriseId -1 means no coupon; Type -1 covers the
 * whole price; Money is in cents.
 */
public class CouponInfo implements Parcelable {
    @Expose
    @SerializedName("CouponAndEnterpriseId")
    public int CouponAndEnterpriseId;
    @Expose
    @SerializedName("Type")
    public int Type;
    @Expose
    @SerializedName("Money")
    public int Money;

    /**
     * Gson and callers that fill the fields one by one use this constructor. All three fields
     * start at 0, not at the -1 "no coupon" value.
     */
    public CouponInfo() {
    }

    public CouponInfo(int couponAndEnterpriseId, int type, int money) {
        this.CouponAndEnterpriseId = couponAndEnterpriseId;
        this.Type = type;
        this.Money = money;
    }

    /**
     * Reads in the same order that writeToParcel writes: id, then type, then money. Changing one
     * order without the other mixes the values up.
     */
    protected CouponInfo(Parcel in) {
        this.CouponAndEnterpriseId = in.readInt();
        this.Type = in.readInt();
        this.Money = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CouponAndEnterpriseId);
        dest.writeInt(this.Type);
        dest.writeInt(this.Money);
    }

    /**
     * Android looks this field up by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
