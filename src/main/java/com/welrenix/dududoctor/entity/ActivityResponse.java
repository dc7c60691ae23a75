/*
 * Holds one activity popup entry as six public fields and passes it between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityResponse implements Parcelable {

    public int ActivityId;
    public String PopupUrl;
    public String Title;
    public String JumpUrl;
    public int ExpireDate;
    public int LoginStatus;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is ActivityId, PopupUrl, Title, JumpUrl, ExpireDate, LoginStatus. The
        // Parcel constructor reads values back by position, so adding or moving a field means
        // changing both places together.
        dest.writeInt(this.ActivityId);
        dest.writeString(this.PopupUrl);
        dest.writeString(this.Title);
        dest.writeString(this.JumpUrl);
        dest.writeInt(this.ExpireDate);
        dest.writeInt(this.LoginStatus);
    }

    public ActivityResponse() {
    }

    protected ActivityResponse(Parcel in) {
        this.ActivityId = in.readInt();
        this.PopupUrl = in.readString();
        this.Title = in.readString();
        this.JumpUrl = in.readString();
        this.ExpireDate = in.readInt();
        this.LoginStatus = in.readInt();
    }

    /**
     * Android finds this static field by name when rebuilding an ActivityResponse from a Parcel
     * and when sizing arrays of them.
     */
    public static final Parcelable.Creator<ActivityResponse> CREATOR = new Parcelable.Creator<ActivityResponse>() {
        @Override
        public ActivityResponse createFromParcel(Parcel source) {
            return new ActivityResponse(source);
        }

        @Override
        public ActivityResponse[] newArray(int size) {
            return new ActivityResponse[size];
        }
    };
}
