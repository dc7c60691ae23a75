/*
 * Request parameters for posting a comment, optionally as a reply that quotes another comment.
 * They are carried through a Parcel after the inherited ParamData fields.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class LearnedCommitParam extends ParamData {

    public int ModuleId;
    public String Content;
    public int LeftId;
    public int VideoOrder;
    public int ParentDiscussId;
    public int QuoteDiscussId;
    public String CreateTimeStatus;
    public int QuoteUserId;

    /**
     * Sets only LeftId, VideoOrder and Content. ModuleId, ParentDiscussId, QuoteDiscussId and
     * QuoteUserId stay 0, and CreateTimeStatus stays null, so a reply assigns them after
     * construction.
     */
    public LearnedCommitParam(int userId, int leftId, int videoOrder, String content){
        super(userId);
        LeftId = leftId;
        VideoOrder = videoOrder;
        Content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight values follow the parent's fields in declaration order, and the Parcel constructor
        // reads the same sequence. A null Content or CreateTimeStatus comes back as null.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ModuleId);
        dest.writeString(this.Content);
        dest.writeInt(this.LeftId);
        dest.writeInt(this.VideoOrder);
        dest.writeInt(this.ParentDiscussId);
        dest.writeInt(this.QuoteDiscussId);
        dest.writeString(this.CreateTimeStatus);
        dest.writeInt(this.QuoteUserId);
    }

    protected LearnedCommitParam(Parcel in) {
        super(in);
        this.ModuleId = in.readInt();
        this.Content = in.readString();
        this.LeftId = in.readInt();
        this.VideoOrder = in.readInt();
        this.ParentDiscussId = in.readInt();
        this.QuoteDiscussId = in.readInt();
        this.CreateTimeStatus = in.readString();
        this.QuoteUserId = in.readInt();
    }

    public static final Parcelable.Creator<LearnedCommitParam> CREATOR = new Parcelable.Creator<LearnedCommitParam>() {
        @Override
        public LearnedCommitParam createFromParcel(Parcel source) {
            return new LearnedCommitParam(source);
        }

        @Override
        public LearnedCommitParam[] newArray(int size) {
            return new LearnedCommitParam[size];
        }
    };
}
