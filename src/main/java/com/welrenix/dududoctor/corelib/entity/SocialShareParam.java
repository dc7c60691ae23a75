/*
 * Carries what a social share needs: text, links, invitation money and coupon number as strings,
 * plus a drawable resource id for a local image. It has no Gson annotations, so it is filled in
 * code and then passed between components as a Parcelable. Its six strings and one int are written
 * and read in the same order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

/**
 * 功能描述：社交分享参数
 */
public class SocialShareParam implements Parcelable {
    public String Title;
    public String Content;
    public String Url;
    public String ImgUrl;
    public String InvitationMoney;
    public String CouponNumber;
    /**
     * Stays 0 when unset, since an int field defaults to 0; it is written last and read last.
     */
    @DrawableRes
    public int ImgResId;

    public SocialShareParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeString(this.Content);
        dest.writeString(this.Url);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.InvitationMoney);
        dest.writeString(this.CouponNumber);
        dest.writeInt(ImgResId);
    }

    private SocialShareParam(Parcel in) {
        this.Title = in.readString();
        this.Content = in.readString();
        this.Url = in.readString();
        this.ImgUrl = in.readString();
        this.InvitationMoney = in.readString();
        this.CouponNumber = in.readString();
        this.ImgResId = in.readInt();
    }

    public static final Creator<SocialShareParam> CREATOR = new Creator<SocialShareParam>() {
        @Override
        public SocialShareParam createFromParcel(Parcel source) {
            return new SocialShareParam(source);
        }

        @Override
        public SocialShareParam[] newArray(int size) {
            return new SocialShareParam[size];
        }
    };
}
