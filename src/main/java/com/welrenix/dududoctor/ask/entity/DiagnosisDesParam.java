/*
 * Holds department, feature and doctor ids plus the doctor's name, and passes them between Android
 * components as a Parcel.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagnosisDesParam implements Parcelable {
    public int departmentId;
    public int featureId;
    public int doctorId;
    public String doctorName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three ints and then the name. The private Parcel constructor reads them back by
        // position, so the two must stay in the same order.
        dest.writeInt(this.departmentId);
        dest.writeInt(this.featureId);
        dest.writeInt(this.doctorId);
        dest.writeString(this.doctorName);
    }

    public DiagnosisDesParam() {
    }

    /**
     * Private, so instances built from a Parcel come only through CREATOR.
     */
    private DiagnosisDesParam(Parcel in) {
        this.departmentId = in.readInt();
        this.featureId = in.readInt();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
    }

    public static final Parcelable.Creator<DiagnosisDesParam> CREATOR = new Parcelable.Creator<DiagnosisDesParam>() {
        public DiagnosisDesParam createFromParcel(Parcel source) {
            return new DiagnosisDesParam(source);
        }

        public DiagnosisDesParam[] newArray(int size) {
            return new DiagnosisDesParam[size];
        }
    };
}
