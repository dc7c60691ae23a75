/*
 * Carries the mobile number, voice captcha and push token for doctor login or registration. The
 * values pass between Android components as a Parcelable, with the three strings written and read
 * in the same order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生登录注册参数封装
 */
public class RegisterAndLoginParam implements Parcelable {

    public String Mobile = null;

    public String VoiceCaptcha = null;

    public String PushToken = null;

    /**
     * Reads Mobile, VoiceCaptcha and PushToken in the order writeToParcel writes them. Each may
     * come back null if it was null when written.
     */
    protected RegisterAndLoginParam(Parcel in) {
        Mobile = in.readString();
        VoiceCaptcha = in.readString();
        PushToken = in.readString();
    }

    /**
     * Stores the three values as given. No argument is checked for null or empty.
     */
    public RegisterAndLoginParam(String mobile, String voiceCaptcha, String pushToken) {
        Mobile = mobile;
        VoiceCaptcha = voiceCaptcha;
        PushToken = pushToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Mobile);
        dest.writeString(VoiceCaptcha);
        dest.writeString(PushToken);
    }

    /**
     * The framework uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<RegisterAndLoginParam> CREATOR = new Parcelable.Creator<RegisterAndLoginParam>() {
        @Override
        public RegisterAndLoginParam createFromParcel(Parcel in) {
            return new RegisterAndLoginParam(in);
        }

        @Override
        public RegisterAndLoginParam[] newArray(int size) {
            return new RegisterAndLoginParam[size];
        }
    };
}
