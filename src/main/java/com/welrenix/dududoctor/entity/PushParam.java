/*
 * Pairs a user id with a client type and parcels them as two ints.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PushParam implements Parcelable {

    public int mUserId;
    public int mClientType;

    public PushParam(int userId, int clientType) {
        mUserId = userId;
        mClientType = clientType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUserId);
        dest.writeInt(mClientType);
    }

    public static final Parcelable.Creator<PushParam> CREATOR = new Parcelable.Creator<PushParam>() {
        @Override
        public PushParam[] newArray(int size) {
            return new PushParam[size];
        }

        @Override
        public PushParam createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt becomes userId and the
            // second becomes clientType, matching writeToParcel's order.
            return new PushParam(source.readInt(), source.readInt());
        }
    };
}
