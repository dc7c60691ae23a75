/*
 * Request parameters for the reply to one question, carrying SmartQuestionId after the inherited
 * ParamData fields through a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class DoctorReplyParam extends ParamData {
    public int SmartQuestionId;

    public DoctorReplyParam(int userId, int smartQuestionId) {
        super(userId);
        SmartQuestionId= smartQuestionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, then SmartQuestionId, matching super(in) followed by readInt
        // in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.SmartQuestionId);
    }

    /**
     * Leaves SmartQuestionId at 0 until it is set.
     */
    public DoctorReplyParam() {
    }

    protected DoctorReplyParam(Parcel in) {
        super(in);
        this.SmartQuestionId = in.readInt();
    }

    public static final Parcelable.Creator<DoctorReplyParam> CREATOR = new Parcelable.Creator<DoctorReplyParam>() {
        @Override
        public DoctorReplyParam createFromParcel(Parcel source) {
            return new DoctorReplyParam(source);
        }

        @Override
        public DoctorReplyParam[] newArray(int size) {
            return new DoctorReplyParam[size];
        }
    };
}
