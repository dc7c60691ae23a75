/*
 * Request parameters that set one menstruation push switch for a user. The class extends
 * ParamData, so the inherited fields are parcelled before MenstruationPushOnOff.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class BillingsPushMgrParam extends ParamData {

    public int MenstruationPushOnOff;

    public BillingsPushMgrParam(int userId, int menstruationPushOnOff) {
        super(userId);
        this.MenstruationPushOnOff = menstruationPushOnOff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must be written first because the Parcel constructor calls super(in)
        // before reading MenstruationPushOnOff. Swapping the order on either side would shift
        // every value read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.MenstruationPushOnOff);
    }

    protected BillingsPushMgrParam(Parcel in) {
        super(in);
        this.MenstruationPushOnOff = in.readInt();
    }

    public static final Parcelable.Creator<BillingsPushMgrParam> CREATOR = new Parcelable.Creator<BillingsPushMgrParam>() {
        @Override
        public BillingsPushMgrParam createFromParcel(Parcel source) {
            return new BillingsPushMgrParam(source);
        }

        @Override
        public BillingsPushMgrParam[] newArray(int size) {
            return new BillingsPushMgrParam[size];
        }
    };
}
