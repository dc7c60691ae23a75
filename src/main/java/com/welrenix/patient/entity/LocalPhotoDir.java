/*
 * Groups local photos under one album name and passes the group between components as a
 * Parcelable, with the list written and read as a generic list.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class LocalPhotoDir implements Parcelable{
    /**
     * 相册名
     */
    public String dirName;
    public ArrayList<LocalPhotoItem> imgList;

    private LocalPhotoDir(){

    }

    public LocalPhotoDir(String name){
        dirName = name;
        imgList = new ArrayList<LocalPhotoItem>();
    }
    /**
     * Appends without checking for duplicates. It needs imgList set by the name or parcel
     * constructor, because the private no-argument constructor leaves it null.
     */
    public void addItem(LocalPhotoItem item){
        imgList.add(item);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public LocalPhotoDir(Parcel in){
        this.dirName = in.readString();
        // readArrayList needs LocalPhotoItem's class loader to find the type of each element that
        // writeList stored.
        this.imgList = in.readArrayList(LocalPhotoItem.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dirName);
        dest.writeList(imgList);
    }

    public static final Parcelable.Creator<LocalPhotoDir> CREATOR = new Parcelable.Creator<LocalPhotoDir>() {
        @Override
        public LocalPhotoDir createFromParcel(Parcel in) {
            return new LocalPhotoDir(in);
        }

        @Override
        public LocalPhotoDir[] newArray(int size) {
            return new LocalPhotoDir[size];
        }
    };
}
