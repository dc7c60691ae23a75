/*
 * One video of a smart class, with titles, thumbnail, a nested set of stream URLs, order, length
 * and status flags. It is read from JSON and passed as a Parcelable. getId exposes VideoOrder
 * through the Id interface. The nested VideoUrlEntity parcels its three URL strings on its own and
 * is embedded with writeParcelable.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class SmartClassVideo implements Id, Parcelable {

    /**
     * VideoTitle : 如何给1岁的宝宝把大小便
     * SubVideoTitle : 肯定突然投出
     * Description : 阿道夫与房东
     * ThumbUrl : eds成果在
     * VideoUrl : {"Middle":"wer5643tgy","Low":"erfthj和好","Auto":"事发突然问"}
     * Middle : 在投产vbnm
     * VideoOrder : 1
     * VideoLength : 1
     * ExistTestQuestion : 1
     * PlayVideoStatus : 1
     */
    public String VideoTitle;
    public String SubVideoTitle;
    public String Description;
    public String ThumbUrl;
    /**
     * Maps the nested JSON object with "Middle", "Low" and "Auto" keys; it is a separate object
     * from the top-level Middle field.
     */
    public VideoUrlEntity VideoUrl;
    /**
     * Independent of VideoUrl.Middle; each is parceled on its own, and nothing here keeps them in
     * sync.
     */
    public String Middle;
    public int VideoOrder;
    public int VideoLength;
    public int ExistTestQuestion;
    public int Probability;
    public int PlayVideoStatus;
    public String NoteSetContent;

    @Override
    public int getId() {
        // Reports VideoOrder, so two videos with the same order share an id for Id-based code.
        return VideoOrder;
    }

    /**
     * Parcelable on its own so the outer class can embed it with writeParcelable and
     * readParcelable.
     */
    public static class VideoUrlEntity implements Parcelable {
        public String Middle;
        public String Low;
        public String Auto;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor below: Middle, Low, Auto.
            dest.writeString(this.Middle);
            dest.writeString(this.Low);
            dest.writeString(this.Auto);
        }

        public VideoUrlEntity() {
        }

        protected VideoUrlEntity(Parcel in) {
            this.Middle = in.readString();
            this.Low = in.readString();
            this.Auto = in.readString();
        }

        public static final Parcelable.Creator<VideoUrlEntity> CREATOR = new Parcelable.Creator<VideoUrlEntity>() {
            @Override
            public VideoUrlEntity createFromParcel(Parcel source) {
                return new VideoUrlEntity(source);
            }

            @Override
            public VideoUrlEntity[] newArray(int size) {
                return new VideoUrlEntity[size];
            }
        };
    }

    public SmartClassVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.VideoTitle);
        dest.writeString(this.SubVideoTitle);
        dest.writeString(this.Description);
        dest.writeString(this.ThumbUrl);
        // Writes the class name before the data, and a null VideoUrl stays null after reading.
        dest.writeParcelable(this.VideoUrl, flags);
        dest.writeString(this.Middle);
        dest.writeInt(this.VideoOrder);
        dest.writeInt(this.VideoLength);
        dest.writeInt(this.ExistTestQuestion);
        dest.writeInt(this.Probability);
        dest.writeInt(this.PlayVideoStatus);
        dest.writeString(this.NoteSetContent);
    }

    protected SmartClassVideo(Parcel in) {
        this.VideoTitle = in.readString();
        this.SubVideoTitle = in.readString();
        this.Description = in.readString();
        this.ThumbUrl = in.readString();
        // Uses VideoUrlEntity's class loader so the class name written by writeParcelable can be
        // resolved.
        this.VideoUrl = in.readParcelable(VideoUrlEntity.class.getClassLoader());
        this.Middle = in.readString();
        // All reads follow the order of writeToParcel; adding a field means inserting it at the
        // same position on both sides.
        this.VideoOrder = in.readInt();
        this.VideoLength = in.readInt();
        this.ExistTestQuestion = in.readInt();
        this.Probability = in.readInt();
        this.PlayVideoStatus = in.readInt();
        this.NoteSetContent = in.readString();
    }

    public static final Parcelable.Creator<SmartClassVideo> CREATOR = new Parcelable.Creator<SmartClassVideo>() {
        @Override
        public SmartClassVideo createFromParcel(Parcel source) {
            return new SmartClassVideo(source);
        }

        @Override
        public SmartClassVideo[] newArray(int size) {
            return new SmartClassVideo[size];
        }
    };
}
