/*
 * Holds a user id, mobile number and login token that Gson fills from the "UserId", "Mobile" and
 * "Token" JSON keys, and carries them between Android components as a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterAndLoginResponse implements Parcelable {
    @SerializedName("UserId")
    @Expose
    public int UserId;
    @SerializedName("Mobile")
    @Expose
    public String Mobile = null;
    /**
     * The JSON key is "Token" while the field is TokenLogin, so renaming the field leaves parsing
     * unchanged.
     */
    @SerializedName("Token")
    @Expose
    public String TokenLogin = null;

    public RegisterAndLoginResponse() {
    }

    /**
     * Reads an int and then two strings, in the same order writeToParcel writes them; changing
     * only one side shifts the values into the wrong fields.
     */
    protected RegisterAndLoginResponse(Parcel in) {
        this.UserId = in.readInt();
        this.Mobile = in.readString();
        this.TokenLogin = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.UserId);
        dest.writeString(this.Mobile);
        dest.writeString(this.TokenLogin);
    }

    public static final Parcelable.Creator<RegisterAndLoginResponse> CREATOR = new Parcelable.Creator<RegisterAndLoginResponse>() {
        @Override
        public RegisterAndLoginResponse createFromParcel(Parcel source) {
            return new RegisterAndLoginResponse(source);
        }

        @Override
        public RegisterAndLoginResponse[] newArray(int size) {
            return new RegisterAndLoginResponse[size];
        }
    };
}
