/*
 * Holds payment and service settings for a diagnosis: maximum call time, amount, service hours,
 * share config and a class image URL. Gson reads it from JSON and Android passes it as a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DignosisPaymentInfo implements Parcelable {

    @Expose
    @SerializedName("MaxCallTime")
    public int MaxCallTime = 0;
    @Expose
    @SerializedName("PayMoney")
    public int PayMoney = 0;
    /**
     * The defaults 8 and 22 stay when the JSON lacks these keys, because Gson builds the object
     * through the no-argument constructor, which runs the field initializers.
     */
    @Expose
    @SerializedName("ServeStartTime")
    public int ServeStartTime = 8;//服务开始时间
    @Expose
    @SerializedName("ServeEndTime")
    public int ServeEndTime = 22;//服务结束时间
    @Expose
    @SerializedName("ShareConfig")
    public ShareConfigInfo ShareConfig;
    public String SmartClassInitImgUrl;


    /**
     * Reads in the order writeToParcel writes, and every default above is replaced by the
     * parcelled values.
     */
    protected DignosisPaymentInfo(Parcel in) {
        this.MaxCallTime = in.readInt();
        this.PayMoney = in.readInt();
        this.ServeStartTime = in.readInt();
        this.ServeEndTime = in.readInt();
        this.ShareConfig = in.readParcelable(ShareConfigInfo.class.getClassLoader());
        this.SmartClassInitImgUrl = in.readString();
    }

    public DignosisPaymentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.MaxCallTime);
        dest.writeInt(this.PayMoney);
        dest.writeInt(this.ServeStartTime);
        dest.writeInt(this.ServeEndTime);
        // A null ShareConfig is written as a null marker and read back as null.
        dest.writeParcelable(this.ShareConfig, 0);
        dest.writeString(this.SmartClassInitImgUrl);
    }

    public static final Creator<DignosisPaymentInfo> CREATOR = new Creator<DignosisPaymentInfo>() {
        @Override
        public DignosisPaymentInfo createFromParcel(Parcel source) {
            return new DignosisPaymentInfo(source);
        }

        @Override
        public DignosisPaymentInfo[] newArray(int size) {
            return new DignosisPaymentInfo[size];
        }
    };
}
