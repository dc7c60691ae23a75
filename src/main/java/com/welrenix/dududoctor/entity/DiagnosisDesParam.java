/*
 * Carries department, feature and optional doctor choices from one diagnosis page to the next as a
 * Parcel, for a user without an account.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：诊疗页面打开下一页的参数(没有账号)
 */
public class DiagnosisDesParam implements Parcelable {
    /**科室*/
    public int departmentId;
    /**业务*/
    public int featureId;
    /**医生-没有*/
    public int doctorId;
    /**医生名字-没有*/
    public String doctorName;

    public DiagnosisDesParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four values go out in declaration order and the private constructor reads them back
        // in the same order; a null doctorName comes back as null.
        dest.writeInt(this.departmentId);
        dest.writeInt(this.featureId);
        dest.writeInt(this.doctorId);
        dest.writeString(this.doctorName);
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private DiagnosisDesParam(Parcel in) {
        this.departmentId = in.readInt();
        this.featureId = in.readInt();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
    }

    public static final Creator<DiagnosisDesParam> CREATOR = new Creator<DiagnosisDesParam>() {
        @Override
        public DiagnosisDesParam createFromParcel(Parcel source) {
            return new DiagnosisDesParam(source);
        }

        @Override
        public DiagnosisDesParam[] newArray(int size) {
            return new DiagnosisDesParam[size];
        }
    };
}
