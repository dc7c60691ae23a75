/*
 * Request parameters for a repeat consultation: ParamData's user id plus the earlier question's
 * id, which is sent under the JSON key AgainQuestionId.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ParamData;

public class DiagnosisAgainParam extends ParamData{
    @SerializedName("AgainQuestionId")
    @Expose
    public int questonId;

    public DiagnosisAgainParam(int userId, int questonId) {
        super(userId);
        this.questonId = questonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ParamData's fields go first and questonId last. The Parcel constructor calls super(in)
     * before reading questonId to match this layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(questonId);
    }

    protected DiagnosisAgainParam(Parcel in) {
        super(in);
        questonId = in.readInt();
    }

    public static final Parcelable.Creator<DiagnosisAgainParam> CREATOR = new Parcelable.Creator<DiagnosisAgainParam>() {
        public DiagnosisAgainParam createFromParcel(Parcel source) {
            return new DiagnosisAgainParam(source);
        }

        public DiagnosisAgainParam[] newArray(int size) {
            return new DiagnosisAgainParam[size];
        }
    };


}
