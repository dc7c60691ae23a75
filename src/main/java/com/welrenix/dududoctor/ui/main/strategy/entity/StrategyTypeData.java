/*
 * Describes one strategy type as a numeric value, its title, a drawable banner and its tab data,
 * and can be passed through a Parcel. The public constructor derives the title from the value,
 * while the Parcel constructor restores the stored title exactly as it was written.
 */
package com.welrenix.dududoctor.ui.main.strategy.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import com.welrenix.dududoctor.corelib.entity.StatusEntity;

import java.util.ArrayList;

public class StrategyTypeData implements Parcelable {
    public String title;
    public int value;
    @DrawableRes
    public int bannerResId;
    public ArrayList<TabData> tabDatas;

    public StrategyTypeData(int value, @DrawableRes int bannerResId, ArrayList<TabData> tabDatas) {
        this.value = value;
        // The title comes from the value, so callers never pass it in directly.
        this.title = StatusEntity.getTitle(value);
        this.bannerResId = bannerResId;
        this.tabDatas = tabDatas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.value);
        dest.writeInt(this.bannerResId);
        // Fields are written in the same order that the Parcel constructor reads them, so keep
        // both in step.
        dest.writeList(this.tabDatas);
    }

    protected StrategyTypeData(Parcel in) {
        this.title = in.readString();
        this.value = in.readInt();
        this.bannerResId = in.readInt();
        this.tabDatas = new ArrayList<TabData>();
        // TabData's class loader lets readList rebuild each tab entry.
        in.readList(this.tabDatas, TabData.class.getClassLoader());
    }

    public static final Parcelable.Creator<StrategyTypeData> CREATOR = new Parcelable.Creator<StrategyTypeData>() {
        @Override
        public StrategyTypeData createFromParcel(Parcel source) {
            return new StrategyTypeData(source);
        }

        @Override
        public StrategyTypeData[] newArray(int size) {
            return new StrategyTypeData[size];
        }
    };
}
