/*
 * Holds the signed WeChat payment fields sent by the server, parcels them between screens, and
 * copies them into the SDK's PayReq when a payment starts.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A WeChat payment order as the server sends it (OrderInfo), turned into the SDK's request.
 */
public class WeiXinPayReq implements Parcelable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageValue through this
     * serialized name.
     */
    @com.google.gson.annotations.SerializedName("package")
    public String packageValue;

    public WeiXinPayReq() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes. The two lists must change together, or
     * values shift into the wrong fields.
     */
    protected WeiXinPayReq(Parcel in) {
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        sign = in.readString();
        packageValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(sign);
        dest.writeString(packageValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeiXinPayReq> CREATOR = new Creator<WeiXinPayReq>() {
        public WeiXinPayReq createFromParcel(Parcel source) {
            return new WeiXinPayReq(source);
        }

        public WeiXinPayReq[] newArray(int size) {
            return new WeiXinPayReq[size];
        }
    };

    /**
     * Copies the fields one by one into the SDK's camel-case names. Nothing is signed or checked
     * here, so the values reach the SDK exactly as the server sent them.
     */
    public PayReq convert2PayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }
}
