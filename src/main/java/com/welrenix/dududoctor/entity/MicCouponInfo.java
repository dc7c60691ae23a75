/*
 * Carries a coupon amount, together with its coupon and question ids, between Android components
 * as a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MicCouponInfo implements Parcelable {
    public int Money;
    public int CouponAndEnterpriseId;
    public int QuestionId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as QuestionId, CouponAndEnterpriseId, Money, the reverse of their
        // declaration; the Parcel constructor reads the same order.
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.CouponAndEnterpriseId);
        dest.writeInt(this.Money);
    }

    /**
     * Leaves all three fields 0 for callers to fill.
     */
    public MicCouponInfo() {
    }

    protected MicCouponInfo(Parcel in) {
        this.QuestionId = in.readInt();
        this.CouponAndEnterpriseId = in.readInt();
        this.Money = in.readInt();
    }

    public static final Parcelable.Creator<MicCouponInfo> CREATOR = new Parcelable.Creator<MicCouponInfo>() {
        @Override
        public MicCouponInfo createFromParcel(Parcel source) {
            return new MicCouponInfo(source);
        }

        @Override
        public MicCouponInfo[] newArray(int size) {
            return new MicCouponInfo[size];
        }
    };
}
