/*
 * Carries the phone number, voice captcha and push token sent by the combined register-or-login
 * request, and can be passed through a Parcel between components.
 */
package com.welrenix.dududoctor.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class RegisterAndLoginParam extends ParamData implements Parcelable {
    public String Mobile = null;
    public String VoiceCaptcha = null;
    public String PushToken = null;

    /**
     * Reads the three strings in the exact order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    protected RegisterAndLoginParam(Parcel in) {
        Mobile = in.readString();
        VoiceCaptcha = in.readString();
        PushToken = in.readString();
    }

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
        dest.writeString(this.Mobile);
        dest.writeString(this.VoiceCaptcha);
        dest.writeString(this.PushToken);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<RegisterAndLoginParam> CREATOR = new Creator<RegisterAndLoginParam>() {
        @Override
        public RegisterAndLoginParam createFromParcel(Parcel source) {
            return new RegisterAndLoginParam(source);
        }

        @Override
        public RegisterAndLoginParam[] newArray(int size) {
            return new RegisterAndLoginParam[size];
        }
    };
}
