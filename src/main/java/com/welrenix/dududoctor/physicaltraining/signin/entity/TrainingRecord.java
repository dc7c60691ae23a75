/*
 * Carries one training journey entry and makes it parcelable and usable wherever an Id is needed.
 * The entry holds the pregnancy day, level, action count, duration, feel text, two heart rates,
 * creation time, titles and an ordering cursor. getId reports the ordering cursor rather than
 * JourneyId, so list code keyed on Id sees OrderByCursor.
 */
package com.welrenix.dududoctor.physicaltraining.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

import java.util.Locale;

public class TrainingRecord implements Id, Parcelable {
    public int JourneyId;
    public int NowPregnantDays;
    public int NowSportsLevel;
    public int NowSportsSum;
    public int NowSportsDurationSum;
    public String NowSportsFeel;
    public int NowSecondHeartRate;
    public int NowFirstHeartRate;
    /**
     * Holds seconds: SignInRecordViewModel multiplies it by 1000L before formatting a date.
     */
    public int CreateTime;
    public String SportsTitle;
    public String NickName;
    public String Head;
    public int OrderByCursor;

    @Override
    public int getId() {
        // Two records with the same cursor report the same id, even if their JourneyId differs.
        return OrderByCursor;
    }

    public String feelings() {
        // Prefixes the feel text with 感觉. A null NowSportsFeel yields 感觉null, because %s prints
        // null as the word.
        return String.format(Locale.getDefault(), "感觉%s", NowSportsFeel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen values are written in declaration order. The Parcel constructor reads the same
        // sequence, so any new field must be added at the same position in both places.
        dest.writeInt(this.JourneyId);
        dest.writeInt(this.NowPregnantDays);
        dest.writeInt(this.NowSportsLevel);
        dest.writeInt(this.NowSportsSum);
        dest.writeInt(this.NowSportsDurationSum);
        dest.writeString(this.NowSportsFeel);
        dest.writeInt(this.NowSecondHeartRate);
        dest.writeInt(this.NowFirstHeartRate);
        dest.writeInt(this.CreateTime);
        dest.writeString(this.SportsTitle);
        dest.writeString(this.NickName);
        dest.writeString(this.Head);
        dest.writeInt(this.OrderByCursor);
    }

    public TrainingRecord() {
    }

    protected TrainingRecord(Parcel in) {
        this.JourneyId = in.readInt();
        this.NowPregnantDays = in.readInt();
        this.NowSportsLevel = in.readInt();
        this.NowSportsSum = in.readInt();
        this.NowSportsDurationSum = in.readInt();
        this.NowSportsFeel = in.readString();
        this.NowSecondHeartRate = in.readInt();
        this.NowFirstHeartRate = in.readInt();
        this.CreateTime = in.readInt();
        this.SportsTitle = in.readString();
        this.NickName = in.readString();
        this.Head = in.readString();
        this.OrderByCursor = in.readInt();
    }

    public static final Parcelable.Creator<TrainingRecord> CREATOR = new Parcelable.Creator<TrainingRecord>() {
        @Override
        public TrainingRecord createFromParcel(Parcel source) {
            return new TrainingRecord(source);
        }

        @Override
        public TrainingRecord[] newArray(int size) {
            return new TrainingRecord[size];
        }
    };
}
