/*
 * Describes one photo on the device with an id, an optional thumbnail path, the full path and a
 * degree value, parcelled in that order. Two items count as equal when their ids match, and
 * getThumbnailPath falls back to the full path.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalPhotoItem implements Parcelable {
    public int id;
    /** 缩略图路径，有可能为空 */
    public String thumbnailPath;
    public String path;
    public int degree;

    public LocalPhotoItem() {
    }

    public LocalPhotoItem(int id, String thumbnailPath, String path, int degree) {
        this.id = id;
        this.thumbnailPath = thumbnailPath;
        this.path = path;
        this.degree = degree;
    }

    public LocalPhotoItem(Parcel in) {
        this.id = in.readInt();
        this.thumbnailPath = in.readString();
        this.path = in.readString();
        this.degree = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.thumbnailPath);
        dest.writeString(this.path);
        dest.writeInt(this.degree);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalPhotoItem> CREATOR = new Creator<LocalPhotoItem>() {
        @Override
        public LocalPhotoItem createFromParcel(Parcel in) {
            return new LocalPhotoItem(in);
        }

        @Override
        public LocalPhotoItem[] newArray(int size) {
            return new LocalPhotoItem[size];
        }
    };

    /**
     * Compares only id, so items with id 5 but different paths are equal, and ArrayList contains
     * and remove rely on this.
     */
    @Override
    public boolean equals(Object o) {
        int id = ((LocalPhotoItem)o).id;
        return this.id == id;
    }

    /**
     * Returns thumbnailPath unless it is null or empty, and path otherwise. For thumbnailPath ""
     * and path "/a.jpg" it returns "/a.jpg".
     */
    public String getThumbnailPath() {
        return (!TextUtils.isEmpty(thumbnailPath)) ? thumbnailPath : path;
    }
}
