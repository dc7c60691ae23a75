/*
 * Holds the user id, phone number and login token returned after registering or logging in, and
 * can travel through a Parcel.
 */
package com.welrenix.dududoctor.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterAndLoginResponse implements Parcelable {

    @Expose
    @SerializedName("UserId")
    public int UserId;
    @Expose
    @SerializedName("Mobile")
    public String Mobile = null;
    /**
     * The JSON key "Token" fills this field, so the Java name and the wire name differ.
     */
    @Expose
    @SerializedName("Token")
    public String TokenLogin = null;

    /**
     * Empty constructor leaves UserId at 0 and both strings null until they are filled.
     */
    public RegisterAndLoginResponse() {
    }

    /**
     * Reads the int before the two strings, matching writeToParcel; the order must stay the same
     * in both methods.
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

    public static final Creator<RegisterAndLoginResponse> CREATOR = new Creator<RegisterAndLoginResponse>() {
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
