/*
 * Holds one note or comment with its text, author details, time strings and click and review
 * counters, passed as a Parcelable. It identifies itself through ClassNoteId, both for the Id
 * interface and for equals, even though that field is marked deprecated.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class SmartClassNote implements Parcelable, Id {

    /**
     * Still written to and read from the Parcel even though it is deprecated.
     */
    @Deprecated
    public int SmartClassId;
    @Deprecated
    public int ClassNoteId;
    public String Content;
    public String Mobile;
    public String NickName;
    public String CreateTime;
    public int IsClick;
    public int ClickTotal;
    public int ReviewTotal;
    public String Head;
    public String IntervalTimeHint;


    public SmartClassNote() {
    }

    @Override
    public int getId() {
        // Reports ClassNoteId, so code working through Id sees the note id.
        return ClassNoteId;
    }

    @Override
    public boolean equals(Object obj) {
        // Two notes count as equal when their ClassNoteId values match, whatever their content,
        // which affects list calls such as contains, indexOf and remove.
        return ((SmartClassNote) obj).ClassNoteId == ClassNoteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The deprecated ids are written first, and the Parcel constructor reads them first too.
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.ClassNoteId);
        dest.writeString(this.Content);
        dest.writeString(this.Mobile);
        dest.writeString(this.NickName);
        dest.writeString(this.CreateTime);
        dest.writeInt(this.IsClick);
        dest.writeInt(this.ClickTotal);
        dest.writeInt(this.ReviewTotal);
        dest.writeString(this.Head);
        dest.writeString(this.IntervalTimeHint);
    }

    protected SmartClassNote(Parcel in) {
        this.SmartClassId = in.readInt();
        this.ClassNoteId = in.readInt();
        this.Content = in.readString();
        this.Mobile = in.readString();
        this.NickName = in.readString();
        this.CreateTime = in.readString();
        this.IsClick = in.readInt();
        this.ClickTotal = in.readInt();
        this.ReviewTotal = in.readInt();
        this.Head = in.readString();
        this.IntervalTimeHint = in.readString();
    }

    public static final Creator<SmartClassNote> CREATOR = new Creator<SmartClassNote>() {
        @Override
        public SmartClassNote createFromParcel(Parcel source) {
            return new SmartClassNote(source);
        }

        @Override
        public SmartClassNote[] newArray(int size) {
            return new SmartClassNote[size];
        }
    };
}
