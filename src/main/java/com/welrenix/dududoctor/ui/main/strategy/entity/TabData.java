/*
 * A Parcelable pair of a tab title and an int value, so tabs can be put in Bundles and Intents.
 * writeToParcel and the Parcel constructor must keep the same field order, title then value.
 * CREATOR rebuilds instances through that constructor.
 */
package com.welrenix.dududoctor.ui.main.strategy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of a strategy stage: its title and the tab value sent with the strategy request.
 */
public class TabData implements Parcelable {
    public String title;
    public int value;

    public TabData(String title, int value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.value);
    }

    protected TabData(Parcel in) {
        this.title = in.readString();
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<TabData> CREATOR = new Parcelable.Creator<TabData>() {
        @Override
        public TabData createFromParcel(Parcel source) {
            return new TabData(source);
        }

        @Override
        public TabData[] newArray(int size) {
            return new TabData[size];
        }
    };
}
