/*
 * Extends SmartClassInfo with video, share link, description, title and share cover strings, and
 * parcels them after the inherited fields.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingsClassInfo extends SmartClassInfo {

    public String VideoUrl;
    public String SmartClassShareUrl;
    public String SmartClassDescription;
    public String SmartClassTitle;
    public String SmartClassShareCoverUrl;

    public BillingsClassInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, so the Parcel holds the inherited data followed
        // by these five strings, and the Parcel constructor relies on that layout.
        super.writeToParcel(dest, flags);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.SmartClassShareUrl);
        dest.writeString(this.SmartClassDescription);
        dest.writeString(this.SmartClassTitle);
        dest.writeString(this.SmartClassShareCoverUrl);
    }

    protected BillingsClassInfo(Parcel in) {
        // super(in) must run first to use up the inherited fields before the five strings are read
        // in write order.
        super(in);
        this.VideoUrl = in.readString();
        this.SmartClassShareUrl = in.readString();
        this.SmartClassDescription = in.readString();
        this.SmartClassTitle = in.readString();
        this.SmartClassShareCoverUrl = in.readString();
    }

    /**
     * Declared here because Android finds CREATOR on the concrete class, so unparcelling rebuilds
     * a BillingsClassInfo and not a parent instance.
     */
    public static final Parcelable.Creator<BillingsClassInfo> CREATOR = new Parcelable.Creator<BillingsClassInfo>() {
        @Override
        public BillingsClassInfo createFromParcel(Parcel source) {
            return new BillingsClassInfo(source);
        }

        @Override
        public BillingsClassInfo[] newArray(int size) {
            return new BillingsClassInfo[size];
        }
    };
}
