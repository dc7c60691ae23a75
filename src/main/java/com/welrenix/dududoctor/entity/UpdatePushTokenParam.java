/*
 * Carries a push token and a PushPlat code on top of the ParamData request fields, and passes them
 * as a Parcel after the base class's data. PushPlatType lists the codes 0, 1 and 2.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.entity.net.ParamData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdatePushTokenParam extends ParamData {
    public String PushToken;
    public int PushPlat;

    /**
     * Assigns the inherited UserId field after the base no-argument constructor runs; PushPlat
     * stays 0, which is the GETUI code.
     */
    public UpdatePushTokenParam(int userId, String pushToken) {
        UserId = userId;
        PushToken = pushToken;
    }

    /**
     * UserId keeps whatever value the base no-argument constructor gives it.
     */
    public UpdatePushTokenParam(String pushToken, int pushPlat) {
        PushToken = pushToken;
        PushPlat = pushPlat;
    }

    public UpdatePushTokenParam(int userId, String pushToken, int pushplat) {
        super(userId);
        PushToken = pushToken;
        PushPlat = pushplat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(this.PushToken);
        dest.writeInt(this.PushPlat);
    }

    protected UpdatePushTokenParam(Parcel in) {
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

    /**
     * With SOURCE retention the annotation is dropped at compile time and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushPlatTypeWhere{

    }

    public interface PushPlatType{
        int GETUI = 0;
        int HUAWEI = 1;
        int MIPUSH = 2;
    }
}
