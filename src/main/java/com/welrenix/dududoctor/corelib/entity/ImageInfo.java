/*
 * Carries one image's thumbnail, original and tag strings and makes them Parcelable so they can
 * pass between components. writeToParcel and the Parcel constructor must handle the three strings
 * in the same order, so a new field has to be added to both at the same position.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题附带的图片: 缩略图, 原图和标签
 */
public class ImageInfo implements Parcelable {
    public String thumbnail_pic;
    public String original_pic;
    public String image_tag;

    public ImageInfo() {
    }

    public String getThumbnailPic() {
        return thumbnail_pic;
    }

    protected ImageInfo(Parcel in) {
        thumbnail_pic = in.readString();
        original_pic = in.readString();
        image_tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail_pic);
        dest.writeString(original_pic);
        dest.writeString(image_tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field that Android looks up to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
