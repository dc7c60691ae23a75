/*
 * Consultation payment settings from the server: maximum call time, amount, service start and end
 * hours, share text configuration and an image URL. Gson fills these and they pass between
 * components as a Parcel. Gson builds the object through the public no-arg constructor, so the
 * service hours keep their defaults of 8 and 22 when the JSON omits those keys.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ShareConfigInfo;

public class DignosisPaymentInfo implements Parcelable {
    /** 取单最大挂断时间，超时用户不呼入 */
    @Expose
    @SerializedName("MaxCallTime")
    public int MaxCallTime = 0;
    /** 支付金额 */
    @Expose
    @SerializedName("PayMoney")
    public int PayMoney = 0;
    /** 服务开始时间（小时） */
    @Expose
    @SerializedName("ServeStartTime")
    public int ServeStartTime = 8;
    /** 服务结束时间（小时） */
    @Expose
    @SerializedName("ServeEndTime")
    public int ServeEndTime = 22;
    /**
     * 分享文案配置
     */
    @Expose
    @SerializedName("ShareConfig")
    public ShareConfigInfo ShareConfig;

    public String SmartClassInitImgUrl;

    public DignosisPaymentInfo() {
    }

    /**
     * Reads values in writeToParcel's order. A Parcel always carries all six values, so the
     * written values replace the field defaults here.
     */
    protected DignosisPaymentInfo(Parcel in) {
        MaxCallTime = in.readInt();
        PayMoney = in.readInt();
        ServeStartTime = in.readInt();
        ServeEndTime = in.readInt();
        // The share configuration is a nested Parcelable, located through ShareConfigInfo's class
        // loader.
        ShareConfig = in.readParcelable(ShareConfigInfo.class.getClassLoader());
        SmartClassInitImgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MaxCallTime);
        dest.writeInt(PayMoney);
        dest.writeInt(ServeStartTime);
        dest.writeInt(ServeEndTime);
        dest.writeParcelable(ShareConfig, 0);
        dest.writeString(SmartClassInitImgUrl);
    }

    public static final Creator<DignosisPaymentInfo> CREATOR = new Creator<DignosisPaymentInfo>() {
        @Override
        public DignosisPaymentInfo createFromParcel(Parcel in) {
            return new DignosisPaymentInfo(in);
        }

        @Override
        public DignosisPaymentInfo[] newArray(int size) {
            return new DignosisPaymentInfo[size];
        }
    };
}
