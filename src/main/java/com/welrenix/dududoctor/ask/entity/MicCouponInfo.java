/*
 * Holds a question id, a coupon-and-enterprise id and a money amount, and parcels them as three
 * ints.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MicCouponInfo implements Parcelable {
    public int QuestionId;
    public int CouponAndEnterpriseId;
    public int Money;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes QuestionId, CouponAndEnterpriseId, then Money. The Parcel constructor reads them
        // by position in this same order, so any change must be made on both sides.
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.CouponAndEnterpriseId);
        dest.writeInt(this.Money);
    }

    public MicCouponInfo() {
    }

    protected MicCouponInfo(Parcel in) {
        this.QuestionId = in.readInt();
        this.CouponAndEnterpriseId = in.readInt();
        this.Money = in.readInt();
    }

    public static final Parcelable.Creator<MicCouponInfo> CREATOR = new Parcelable.Creator<MicCouponInfo>() {
        public MicCouponInfo createFromParcel(Parcel source) {
            return new MicCouponInfo(source);
        }

        public MicCouponInfo[] newArray(int size) {
            return new MicCouponInfo[size];
        }
    };
}
