/*
 * Represents one reply in a list; it may quote another reply through QuoteReviewInfo, which is an
 * instance of this same class. It implements Id by returning OrderByCursor. It parcels itself in a
 * field order that differs from the declaration order, and the Parcel constructor mirrors that
 * order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

/**
 * 诊期回复
 */
public class LearnedReviewEntity implements Parcelable, Id {
    public int ReviewId;
    public int QuoteReviewId;
    public int UserId;
    public String Content;
    /**
     * An int, unlike the long times in the other entities, so it is written and read with
     * writeInt/readInt.
     */
    public int CreateTime;
    public String Head;
    public String NickName;
    /**
     * Nested reply of the same type; parceling recurses through the chain of quotes until it
     * reaches null.
     */
    public LearnedReviewEntity QuoteReviewInfo;
    public int OrderByCursor;
    /**
     * 时间间隔提示 "一小时内"、"两天内"、"10天前"
     */
    public String IntervalTimeHint;

    @Override
    public int getId() {
        // The list Id is the sort cursor, not ReviewId.
        return OrderByCursor;
    }

    public LearnedReviewEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (ReviewId, QuoteReviewId, Content, CreateTime, UserId, ...) is not the
        // declaration order; the constructor below reads in this exact order, so change both
        // together.
        dest.writeInt(this.ReviewId);
        dest.writeInt(this.QuoteReviewId);
        dest.writeString(this.Content);
        dest.writeInt(this.CreateTime);
        dest.writeInt(this.UserId);
        dest.writeString(this.Head);
        dest.writeString(this.NickName);
        dest.writeInt(this.OrderByCursor);
        dest.writeParcelable(this.QuoteReviewInfo, flags);
        dest.writeString(this.IntervalTimeHint);
    }

    protected LearnedReviewEntity(Parcel in) {
        this.ReviewId = in.readInt();
        this.QuoteReviewId = in.readInt();
        this.Content = in.readString();
        this.CreateTime = in.readInt();
        this.UserId = in.readInt();
        this.Head = in.readString();
        this.NickName = in.readString();
        this.OrderByCursor = in.readInt();
        // Uses this class's loader to rebuild the quoted reply; a null quote comes back as null.
        this.QuoteReviewInfo = in.readParcelable(LearnedReviewEntity.class.getClassLoader());
        this.IntervalTimeHint = in.readString();
    }

    public static final Parcelable.Creator<LearnedReviewEntity> CREATOR = new Parcelable.Creator<LearnedReviewEntity>() {
        @Override
        public LearnedReviewEntity createFromParcel(Parcel source) {
            return new LearnedReviewEntity(source);
        }

        @Override
        public LearnedReviewEntity[] newArray(int size) {
            return new LearnedReviewEntity[size];
        }
    };
}
