/*
 * Carries one forum section's id, name, description, thumbnail, post count, last post time and
 * parent id, and passes it between Android components as a Parcelable.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Forum implements Parcelable{
    public int ForumsId;
    public String Name;
    public String Description;
    public String Thumbnail;
    public int PostCount;
    public long LastPustTime;
    public int ParentId;
    public Forum() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads Thumbnail before Description, the same order writeToParcel uses rather than the field
     * order. Changing one side alone would shift every later value.
     */
    public Forum(Parcel in){
        ForumsId = in.readInt();
        Name = in.readString();
        Thumbnail = in.readString();
        Description = in.readString();
        PostCount = in.readInt();
        LastPustTime = in.readLong();
        ParentId = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ForumsId);
        dest.writeString(Name);
        dest.writeString(Thumbnail);
        dest.writeString(Description);
        dest.writeInt(PostCount);
        dest.writeLong(LastPustTime);
        dest.writeInt(ParentId);
    }

    /**
     * Android uses this to rebuild a Forum from a parcel through the Parcel constructor.
     */
    public static final Creator<Forum> CREATOR = new Creator<Forum>() {
        @Override
        public Forum createFromParcel(Parcel in) {
            return new Forum(in);
        }

        @Override
        public Forum[] newArray(int size) {
            return new Forum[size];
        }
    };


}
