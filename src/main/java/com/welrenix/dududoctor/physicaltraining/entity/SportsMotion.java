/*
 * Describes one motion as listed in a plan: image, tag, title, type, repetition amount and unit,
 * the video URLs for a group, and the title and guidance audio URLs. It is parcelled field by
 * field in declaration order. getLoopText turns the amount and unit into display text.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SportsMotion implements Parcelable {
    public int MotionId;
    /// 列表显示图片路径
    public String ImgUrl;
    /// 运动标签，例如 热身、有氧等
    public String SportsTag;
    /// 动作名称
    public String MotionTitle;
    public int Type;
    /// s时长， c次数
    public int LoopSum;
    /// 1s时长， 2c次数
    public int LoopType;
    /// 运动组为多个视频的数组
    public String[] PlayUrl;
    /// 标题音频的播放源（闭眼音频）
    public String TitleVoiceUrl;
    /// 动作引导音频的播放源
    public String GuideVoiceUrl;

    /**
     * LoopType 1 means LoopSum is a number of seconds, shown with a double-prime mark, so 30
     * becomes "30″". Any other LoopType is treated as a count, so 12 becomes "12次".
     */
    public String getLoopText() {
        if(LoopType == 1)
            return LoopSum+"″";
        else
            return LoopSum+"次";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor one for one. Changing either side
        // alone shifts every later read.
        dest.writeInt(this.MotionId);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.SportsTag);
        dest.writeString(this.MotionTitle);
        dest.writeInt(this.Type);
        dest.writeInt(this.LoopSum);
        dest.writeInt(this.LoopType);
        // Pairs with createStringArray, which returns a new array holding the group's video URLs
        // in the order they were written.
        dest.writeStringArray(this.PlayUrl);
        dest.writeString(this.TitleVoiceUrl);
        dest.writeString(this.GuideVoiceUrl);
    }

    public SportsMotion() {
    }

    protected SportsMotion(Parcel in) {
        this.MotionId = in.readInt();
        this.ImgUrl = in.readString();
        this.SportsTag = in.readString();
        this.MotionTitle = in.readString();
        this.Type = in.readInt();
        this.LoopSum = in.readInt();
        this.LoopType = in.readInt();
        this.PlayUrl = in.createStringArray();
        this.TitleVoiceUrl = in.readString();
        this.GuideVoiceUrl = in.readString();
    }

    public static final Creator<SportsMotion> CREATOR = new Creator<SportsMotion>() {
        @Override
        public SportsMotion createFromParcel(Parcel source) {
            return new SportsMotion(source);
        }

        @Override
        public SportsMotion[] newArray(int size) {
            return new SportsMotion[size];
        }
    };
}
