/*
 * Holds a patient's sport summary plus their list of training records, parcelable as one object
 * with the records nested through TrainingRecord.CREATOR.
 */
package com.welrenix.dududoctor.physicaltraining.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrainingResponse extends SportUser implements Parcelable {

    public List<TrainingRecord> SportsJourneyList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written here directly instead of through super, so this order must
        // stay in step with this class's Parcel constructor.
        dest.writeInt(this.SportsDaysSum);
        dest.writeString(this.NickName);
        dest.writeString(this.Head);
        dest.writeTypedList(this.SportsJourneyList);
    }

    public TrainingResponse() {
    }

    protected TrainingResponse(Parcel in) {
        this.SportsDaysSum = in.readInt();
        this.NickName = in.readString();
        this.Head = in.readString();
        // Reads the list written by writeTypedList. A null list was written as a -1 marker and
        // comes back as null.
        this.SportsJourneyList = in.createTypedArrayList(TrainingRecord.CREATOR);
    }

    public static final Parcelable.Creator<TrainingResponse> CREATOR = new Parcelable.Creator<TrainingResponse>() {
        @Override
        public TrainingResponse createFromParcel(Parcel source) {
            return new TrainingResponse(source);
        }

        @Override
        public TrainingResponse[] newArray(int size) {
            return new TrainingResponse[size];
        }
    };
}
