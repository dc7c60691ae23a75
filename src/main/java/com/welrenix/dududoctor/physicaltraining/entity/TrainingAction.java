/*
 * One step of a training session as it is played. It holds content fields plus underscore-prefixed
 * playback state: total duration, played duration and the index of the current video. All of these
 * are parcelled, so a copy read back keeps its progress. ActionsResponse holds a list of these
 * steps. Equality and hash use only MotionId.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrainingAction implements Parcelable {

    /**
     * Named constants for Type. The annotation has no retention or IntDef, so it enforces nothing
     * at compile time.
     */
    public @interface TypeWhere {
        int NONE = 0;
        int REST = 1;
        int TRAINING = 2;
        int TEST_HR = 3;
    }

    /**
     * Constants for LoopType: S for seconds and C for a count.
     */
    public @interface LoopTypeWhere {
        int S = 1;
        int C = 2;
    }

    public int MotionId;
    /// 列表显示图片路径
    public String ImgUrl;
    /// 运动标签，例如 热身、有氧等
    public String SportsTag;
    /// 动作名称
    public String MotionTitle;

    /// s时长， c次数
    public int LoopSum;
    /// 1s时长， 2c次数, 引用类型LoopTypeWhere
    public int LoopType;
    /// 运动组为多个视频的数组
    public List<String> PlayUrl;
    /// 标题音频的播放源（闭眼音频）
    public String TitleVoiceUrl;
    /// 动作引导音频的播放源
    public String GuideVoiceUrl;

    /// 0(NONE)热身，1(REST)闭眼（有引导词），2(TRAINING)运动（有引导词和音乐），3测试心率
    public int Type;
    public long _Duration;//整个动作时长
    /// 已播放时长
    public long _PlayedDuration;
    public int _PlayedUrlIndex;

    public TrainingAction() {
    }

    /**
     * Builds a step from only a type and a tag, for example a rest step. MotionId stays 0, so all
     * steps built this way are equal under equals.
     */
    public TrainingAction(int type, String sportsTag) {
        Type = type;
        SportsTag = sportsTag;
    }

    /**
     * LoopTypeWhere.S shows LoopSum as seconds, so 45 becomes "45″". Every other LoopType shows a
     * count with 次.
     */
    public String getLoopText() {
        if(LoopType == LoopTypeWhere.S)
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
        // This order differs from the field declarations (MotionTitle comes before ImgUrl). It
        // must still match the Parcel constructor exactly.
        dest.writeInt(this.MotionId);
        dest.writeString(this.MotionTitle);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.SportsTag);
        dest.writeInt(this.LoopSum);
        dest.writeInt(this.LoopType);
        dest.writeStringList(this.PlayUrl);
        dest.writeString(this.TitleVoiceUrl);
        dest.writeString(this.GuideVoiceUrl);
        dest.writeInt(this.Type);
        // Playback progress is parcelled as well, so an action passed to another screen resumes
        // from the same duration and URL index.
        dest.writeLong(this._Duration);
        dest.writeLong(this._PlayedDuration);
        dest.writeInt(this._PlayedUrlIndex);
    }

    protected TrainingAction(Parcel in) {
        this.MotionId = in.readInt();
        this.MotionTitle = in.readString();
        this.ImgUrl = in.readString();
        this.SportsTag = in.readString();
        this.LoopSum = in.readInt();
        this.LoopType = in.readInt();
        this.PlayUrl = in.createStringArrayList();
        this.TitleVoiceUrl = in.readString();
        this.GuideVoiceUrl = in.readString();
        this.Type = in.readInt();
        this._Duration = in.readLong();
        this._PlayedDuration = in.readLong();
        this._PlayedUrlIndex = in.readInt();
    }

    public static final Creator<TrainingAction> CREATOR = new Creator<TrainingAction>() {
        @Override
        public TrainingAction createFromParcel(Parcel source) {
            return new TrainingAction(source);
        }

        @Override
        public TrainingAction[] newArray(int size) {
            return new TrainingAction[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Two actions are equal whenever their MotionId values match, whatever their other fields
        // hold. hashCode returns MotionId, so hash-based collections stay consistent with this.
        return this == obj || (obj instanceof TrainingAction && MotionId == ((TrainingAction)obj).MotionId);
    }

    @Override
    public int hashCode() {
        return MotionId;
    }
}
