/*
 * Carries the mother and baby message strings, and implements Parcelable so it can travel in a
 * Bundle, as StatusWithOtherTodayFragment's arguments do.
 */
package com.welrenix.dududoctor.ui.stagestatus.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 妈妈和宝宝的今日变化
 */

public class LatestMessage implements Parcelable{
    public String MotherMessage;
    public String BabyMessage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: MotherMessage
        // first, then BabyMessage.
        dest.writeString(this.MotherMessage);
        dest.writeString(this.BabyMessage);
    }

    public LatestMessage() {
    }

    protected LatestMessage(Parcel in) {
        this.MotherMessage = in.readString();
        this.BabyMessage = in.readString();
    }

    /**
     * Lets the platform rebuild instances from a Parcel, for example in Bundle.getParcelable.
     */
    public static final Creator<LatestMessage> CREATOR = new Creator<LatestMessage>() {
        @Override
        public LatestMessage createFromParcel(Parcel source) {
            return new LatestMessage(source);
        }

        @Override
        public LatestMessage[] newArray(int size) {
            return new LatestMessage[size];
        }
    };
}
