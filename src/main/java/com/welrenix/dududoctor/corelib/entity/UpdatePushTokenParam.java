/*
 * Request body that sends a device push token together with the push platform it came from, on top
 * of the account id handed to ParamData. The platform is one of three int codes that lint checks
 * through PushPlatTypeWhere. Parceling writes the parent's data first and then the token and
 * platform, and the Parcel constructor reads them in that same order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述：PushToken 手机 Token
 *           PushPlat 推送平台（见 PushPlatType）
 */
public class UpdatePushTokenParam extends ParamData {
    public String PushToken;
    /**
     * 0：个推，1：华为，2：小米
     */
    public int PushPlat;

    /**
     * Source-only check: lint flags a constructor call whose pushPlat isn't GETUI, HUAWEI or
     * MIPUSH, but any int still compiles and is stored.
     */
    @IntDef({PushPlatType.GETUI, PushPlatType.HUAWEI, PushPlatType.MIPUSH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushPlatTypeWhere {
    }

    public interface PushPlatType {
        int GETUI = 0;
        int HUAWEI = 1;
        int MIPUSH = 2;
    }

    public UpdatePushTokenParam(int accountId, String pushToken, @PushPlatTypeWhere int pushPlat) {
        super(accountId);
        this.PushToken = pushToken;
        this.PushPlat = pushPlat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.PushToken);
        dest.writeInt(this.PushPlat);
    }

    protected UpdatePushTokenParam(Parcel in) {
        // The parent must read its part first, because writeToParcel wrote it before PushToken and
        // PushPlat.
        super(in);
        this.PushToken = in.readString();
        this.PushPlat = in.readInt();
    }

    public static final Parcelable.Creator<UpdatePushTokenParam> CREATOR = new Parcelable.Creator<UpdatePushTokenParam>() {
        @Override
        public UpdatePushTokenParam createFromParcel(Parcel source) {
            return new UpdatePushTokenParam(source);
        }

        @Override
        public UpdatePushTokenParam[] newArray(int size) {
            return new UpdatePushTokenParam[size];
        }
    };
}
