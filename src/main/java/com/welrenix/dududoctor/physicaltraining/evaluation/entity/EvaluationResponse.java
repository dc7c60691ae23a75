/*
 * Holds an evaluation result: heart rate, daily minutes, sports level and a list of tool names.
 * The object can be sent between components as a Parcelable.
 */
package com.welrenix.dududoctor.physicaltraining.evaluation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EvaluationResponse implements Parcelable {
    public int NowHeartRate;
    public int OneDayMinutes;
    public int SportsLevel;
    public List<String> Tools;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a different order from the one they are declared in. The
        // Parcel constructor must read them in exactly this sequence, or the integers end up in
        // the wrong fields.
        dest.writeInt(this.OneDayMinutes);
        dest.writeInt(this.SportsLevel);
        dest.writeInt(this.NowHeartRate);
        dest.writeStringList(this.Tools);
    }

    public EvaluationResponse() {
    }

    protected EvaluationResponse(Parcel in) {
        this.OneDayMinutes = in.readInt();
        this.SportsLevel = in.readInt();
        this.NowHeartRate = in.readInt();
        // A new list is built from the strings. If a null list was written, this reads back as
        // null, so callers must handle a null value for this field.
        this.Tools = in.createStringArrayList();
    }

    public static final Parcelable.Creator<EvaluationResponse> CREATOR = new Parcelable.Creator<EvaluationResponse>() {
        @Override
        public EvaluationResponse createFromParcel(Parcel source) {
            return new EvaluationResponse(source);
        }

        @Override
        public EvaluationResponse[] newArray(int size) {
            return new EvaluationResponse[size];
        }
    };
}
