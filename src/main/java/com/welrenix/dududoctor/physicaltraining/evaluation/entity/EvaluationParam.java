/*
 * Carries a user id and the current heart rate for an evaluation request, and passes them across a
 * Parcel by writing and reading the inherited fields first and the heart rate after them.
 */
package com.welrenix.dududoctor.physicaltraining.evaluation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class EvaluationParam extends ParamData {

    public EvaluationParam(int userId, int NowHeartRate){
        super(userId);
        this.NowHeartRate = NowHeartRate;
    }

    public int NowHeartRate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first, because the Parcel constructor below reads
        // them back in the same order before it reads the heart rate.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.NowHeartRate);
    }

    protected EvaluationParam(Parcel in) {
        super(in);
        this.NowHeartRate = in.readInt();
    }

    public static final Parcelable.Creator<EvaluationParam> CREATOR = new Parcelable.Creator<EvaluationParam>() {
        @Override
        public EvaluationParam createFromParcel(Parcel source) {
            return new EvaluationParam(source);
        }

        @Override
        public EvaluationParam[] newArray(int size) {
            return new EvaluationParam[size];
        }
    };
}
