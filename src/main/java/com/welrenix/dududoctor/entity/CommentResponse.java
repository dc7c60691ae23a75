/*
 * Represents one comment with its author, counts, position fields and an optional quoted comment.
 * It can be identified by the page list through Id and passed through a Parcel. The quoted comment
 * is itself a CommentResponse, so parcelling recurses once for each level of quoting.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class CommentResponse implements Parcelable, Id {

    public String Content;
    public String Mobile;
    public String NickName;
    public String CreateTime;
    public int IsClick;
    public int ClickTotal;
    public int ReviewTotal;
    public String Head;
    public String IntervalTimeHint;
    public int ModuleId;
    public int UserId;
    public int OrderByCursor;
    public int VideoOrder;
    public String Title;
    public int DiscussId;
    public int LeftId;
    public int ParentDiscussId;
    public int QuoteDiscussId;
    public String CreateTimeStatus;
    public String ImgUrl;
    /**
     * The nested quoted comment may be null. writeParcelable and readParcelable carry a null
     * through as null.
     */
    public CommentResponse QuoteDiscussInfo;

    /**
     * Page-list identity comes from OrderByCursor, not DiscussId. Two comments with the same
     * cursor value would look identical to anything that compares getId().
     */
    @Override
    public int getId() {
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-one values are written in a fixed order, and the Parcel constructor reads them
        // back by position. A new field must go at the same position in both methods.
        dest.writeString(this.Content);
        dest.writeString(this.Mobile);
        dest.writeString(this.NickName);
        dest.writeString(this.CreateTime);
        dest.writeInt(this.IsClick);
        dest.writeInt(this.ClickTotal);
        dest.writeInt(this.ReviewTotal);
        dest.writeString(this.Head);
        dest.writeString(this.IntervalTimeHint);
        dest.writeInt(this.ModuleId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.OrderByCursor);
        dest.writeInt(this.VideoOrder);
        dest.writeString(this.Title);
        dest.writeInt(this.DiscussId);
        dest.writeInt(this.LeftId);
        dest.writeInt(this.ParentDiscussId);
        dest.writeInt(this.QuoteDiscussId);
        dest.writeString(this.CreateTimeStatus);
        dest.writeString(this.ImgUrl);
        // The quoted comment is written with its class name so CREATOR can rebuild it. For
        // example, A quoting B quoting C nests two levels deep in the same Parcel.
        dest.writeParcelable(this.QuoteDiscussInfo, flags);
    }

    public CommentResponse() {
    }

    protected CommentResponse(Parcel in) {
        this.Content = in.readString();
        this.Mobile = in.readString();
        this.NickName = in.readString();
        this.CreateTime = in.readString();
        this.IsClick = in.readInt();
        this.ClickTotal = in.readInt();
        this.ReviewTotal = in.readInt();
        this.Head = in.readString();
        this.IntervalTimeHint = in.readString();
        this.ModuleId = in.readInt();
        this.UserId = in.readInt();
        this.OrderByCursor = in.readInt();
        this.VideoOrder = in.readInt();
        this.Title = in.readString();
        this.DiscussId = in.readInt();
        this.LeftId = in.readInt();
        this.ParentDiscussId = in.readInt();
        this.QuoteDiscussId = in.readInt();
        this.CreateTimeStatus = in.readString();
        this.ImgUrl = in.readString();
        // This class's loader is used to find the CREATOR for the nested comment.
        this.QuoteDiscussInfo = in.readParcelable(CommentResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<CommentResponse> CREATOR = new Parcelable.Creator<CommentResponse>() {
        @Override
        public CommentResponse createFromParcel(Parcel source) {
            return new CommentResponse(source);
        }

        @Override
        public CommentResponse[] newArray(int size) {
            return new CommentResponse[size];
        }
    };
}
