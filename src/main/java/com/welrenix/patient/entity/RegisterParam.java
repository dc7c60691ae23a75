/*
 * Holds registration input, turns it into a JSON body with Gson's JsonObject, and passes it
 * between components as a Parcelable.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class RegisterParam implements Parcelable {
    public String UserName;
    public String Password;
    public String SmsCode;
    public String PushToken;
    public String ChannelId;
    /**
     * Sets only ChannelId, and the other four fields stay null until assigned.
     */
    public RegisterParam( String channelId){
        this.ChannelId = channelId;
    }
    /**
     * Takes channelId before pushToken, unlike the field order, so swapped arguments would swap
     * the two values.
     */
    public RegisterParam(String userName, String password, String smsCode,String channelId, String pushToken) {
        UserName = userName;
        Password = password;
        SmsCode = smsCode;
        PushToken = pushToken;
        ChannelId = channelId;
    }

    /**
     * Puts all five fields into the JSON under their own names, in the same order as the parcel.
     */
    @Override
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserName", UserName);
        jsonObject.addProperty("Password", Password);
        jsonObject.addProperty("SmsCode", SmsCode);
        jsonObject.addProperty("PushToken", PushToken);
        jsonObject.addProperty("ChannelId", ChannelId);
        return jsonObject.toString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order UserName, Password, SmsCode, PushToken, ChannelId must match the Parcel
     * constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserName);
        dest.writeString(this.Password);
        dest.writeString(this.SmsCode);
        dest.writeString(this.PushToken);
        dest.writeString(this.ChannelId);
    }

    public RegisterParam(Parcel in) {
        this.UserName = in.readString();
        this.Password = in.readString();
        this.SmsCode = in.readString();
        this.PushToken = in.readString();
        this.ChannelId = in.readString();
    }

    public static final Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
        public RegisterParam createFromParcel(Parcel source) {
            return new RegisterParam(source);
        }

        public RegisterParam[] newArray(int size) {
            return new RegisterParam[size];
        }
    };
}
