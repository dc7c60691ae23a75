/*
 * Data holder for a further-reading entry that can be passed between Android components as a
 * Parcelable and used as a paged-list item through Id. writeToParcel and the Parcel constructor
 * must visit the ten fields in the same order and with the same types, and CREATOR hands that
 * constructor to the framework.
 */
package com.welrenix.dududoctor.ui.main.path.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class ExtensionReading implements Parcelable, Id {

    public int StrategyId;
    public int FurtherReadingId;
    public String ActionTitle;
    public String Title;
    public String IconImg;
    public String Source;
    public int ReadTotal;
    public String CategoryTag;
    public int IsCollect;
    public int OrderByCursor;

    @Override
    public int getId() {
        // The paging id comes from OrderByCursor rather than from StrategyId or FurtherReadingId.
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.StrategyId);
        dest.writeInt(this.FurtherReadingId);
        dest.writeString(this.ActionTitle);
        dest.writeString(this.Title);
        dest.writeString(this.IconImg);
        dest.writeString(this.Source);
        dest.writeInt(this.ReadTotal);
        dest.writeString(this.CategoryTag);
        dest.writeInt(this.IsCollect);
        dest.writeInt(this.OrderByCursor);
    }

    public ExtensionReading() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: int, int, four strings, int, string,
     * int, int. Adding a field means changing both methods at the same position.
     */
    protected ExtensionReading(Parcel in) {
        this.StrategyId = in.readInt();
        this.FurtherReadingId = in.readInt();
        this.ActionTitle = in.readString();
        this.Title = in.readString();
        this.IconImg = in.readString();
        this.Source = in.readString();
        this.ReadTotal = in.readInt();
        this.CategoryTag = in.readString();
        this.IsCollect = in.readInt();
        this.OrderByCursor = in.readInt();
    }

    public static final Parcelable.Creator<ExtensionReading> CREATOR = new Parcelable.Creator<ExtensionReading>() {
        @Override
        public ExtensionReading createFromParcel(Parcel source) {
            return new ExtensionReading(source);
        }

        @Override
        public ExtensionReading[] newArray(int size) {
            return new ExtensionReading[size];
        }
    };
}
