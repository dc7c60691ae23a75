/*
 * Extends ParamData with class note fields, text content and an optional quoted review and user.
 * The user id is handed to the superclass, and the subclass fields are appended to the Parcel
 * after the superclass's own data in a fixed order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class LearnedParam extends ParamData {
    public int ClassNoteId;
    public String Content;
    public int SmartClassId;
    public int QuoteReviewId;
    public int QuoteUserId;

    /**
     * QuoteReviewId and QuoteUserId are not parameters and stay 0 until a caller sets them.
     */
    public LearnedParam(int userId, int smartClassId, int classNoteId, String content) {
        super(userId);
        SmartClassId = smartClassId;
        ClassNoteId = classNoteId;
        Content = content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first and super(in) reads first, so the subclass fields always
        // follow ParamData's data in the Parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ClassNoteId);
        dest.writeString(this.Content);
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.QuoteReviewId);
        dest.writeInt(this.QuoteUserId);
    }

    protected LearnedParam(Parcel in) {
        super(in);
        this.ClassNoteId = in.readInt();
        this.Content = in.readString();
        this.SmartClassId = in.readInt();
        this.QuoteReviewId = in.readInt();
        this.QuoteUserId = in.readInt();
    }

    /**
     * Android looks this field up by name on LearnedParam to rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<LearnedParam> CREATOR = new Parcelable.Creator<LearnedParam>() {
        @Override
        public LearnedParam createFromParcel(Parcel source) {
            return new LearnedParam(source);
        }

        @Override
        public LearnedParam[] newArray(int size) {
            return new LearnedParam[size];
        }
    };
}
