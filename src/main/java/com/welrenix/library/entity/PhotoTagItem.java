/*
 * Pairs one diary photo path with a tag code and the tag's display text, as a Parcelable.
 * writeToParcel and the private Parcel constructor keep the same order: path, then code, then
 * text.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日记图片带标签
 */
public class PhotoTagItem implements Parcelable {
    public String photoPath;
    public String photoTagCode;
    public String photoTagText;

    /**
     * The no-argument constructor leaves all three strings null.
     */
    public PhotoTagItem() {
    }
    public PhotoTagItem(String photoPath, String photoTagCode, String photoTagText) {
        this.photoPath = photoPath;
        this.photoTagCode = photoTagCode;
        this.photoTagText = photoTagText;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoPath);
        dest.writeString(this.photoTagCode);
        dest.writeString(this.photoTagText);
    }

    private PhotoTagItem(Parcel in) {
        this.photoPath = in.readString();
        this.photoTagCode = in.readString();
        this.photoTagText = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild items, for example inside a list, from the three strings
     * written by writeToParcel.
     */
    public static final Parcelable.Creator<PhotoTagItem> CREATOR = new Parcelable.Creator<PhotoTagItem>() {
        public PhotoTagItem createFromParcel(Parcel source) {
            return new PhotoTagItem(source);
        }

        public PhotoTagItem[] newArray(int size) {
            return new PhotoTagItem[size];
        }
    };
}
