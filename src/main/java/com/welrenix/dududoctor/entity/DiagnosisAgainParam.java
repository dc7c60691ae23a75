/*
 * Request parameters for a repeat consultation: the user id goes to ParamData and the earlier
 * question id is sent as AgainQuestionId.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.entity.net.ParamData;

/**
 * 描述：再次出诊类
 */
public class DiagnosisAgainParam extends ParamData {
    @Expose
    @SerializedName("AgainQuestionId")
    public int questonId;

    public DiagnosisAgainParam(int userId, int questionId) {
        super(userId);
        questonId = questionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first and questonId last, and the Parcel constructor reads
        // them back in that same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.questonId);
    }

    protected DiagnosisAgainParam(Parcel in) {
        // super(in) must use up the parent's fields before questonId is read, or the int would
        // come from the wrong position.
        super(in);
        this.questonId = in.readInt();
    }

    public static final Parcelable.Creator<DiagnosisAgainParam> CREATOR = new Parcelable.Creator<DiagnosisAgainParam>() {
        @Override
        public DiagnosisAgainParam createFromParcel(Parcel source) {
            return new DiagnosisAgainParam(source);
        }

        @Override
        public DiagnosisAgainParam[] newArray(int size) {
            return new DiagnosisAgainParam[size];
        }
    };
}
