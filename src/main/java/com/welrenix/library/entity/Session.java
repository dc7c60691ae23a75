/*
 * Holds one user's login values and writes them to, and reads them back from, a Parcel field by
 * field.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 登录会话: 用户id, token, 客户端类型, 推送token
 */
public class Session implements Parcelable {
    public int mUserId;
    public String mUserToken;
    public String mClientType;
    public String mPushToken;
    public String OpenId;

    public Session() {
    }

    /**
     * OpenId is not set here and stays null.
     */
    public Session(String pushToken, String userToken, int userId, String clientType) {
        mPushToken = pushToken;
        mUserToken = userToken;
        mUserId = userId;
        mClientType = clientType;
    }

    /**
     * 已登录: 有用户id和token
     */
    public boolean isValid() {
        // Both conditions must hold: id 0 with a token, or id 5 with an empty token, counts as not
        // logged in.
        return mUserId > 0 && !TextUtils.isEmpty(mUserToken);
    }

    /**
     * Reads in the same order writeToParcel writes; a field added to one must be added to the
     * other at the same position.
     */
    protected Session(Parcel in) {
        mUserId = in.readInt();
        mUserToken = in.readString();
        mClientType = in.readString();
        mPushToken = in.readString();
        OpenId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUserId);
        dest.writeString(mUserToken);
        dest.writeString(mClientType);
        dest.writeString(mPushToken);
        dest.writeString(OpenId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }

        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
