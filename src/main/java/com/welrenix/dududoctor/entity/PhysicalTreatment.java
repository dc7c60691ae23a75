package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhysicalTreatment implements Parcelable {
    public int OfflineId;
    public int DepartmentId;
    public String Name;
    public String Explain;
    public String Url;

    /**
     * DepartmentId and Explain stay at their defaults here.
     */
    public PhysicalTreatment(int dictId, String dictName) {
        OfflineId = dictId;
        Name = dictName;
    }

    /**
     * Reads OfflineDoctor-free sequence OfflineId, DepartmentId, Name, Explain, Url. This must match
     * writeToParcel exactly.
     */
    public PhysicalTreatment(Parcel parcel) {
        OfflineId = parcel.readInt();
        DepartmentId = parcel.readInt();
        Name = parcel.readString();
        Explain = parcel.readString();
        Url = parcel.readString();
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param i      Additional flags about how the object should be written.
     *               May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order in step with the Parcel constructor above.
        parcel.writeInt(OfflineId);
        parcel.writeInt(DepartmentId);
        parcel.writeString(Name);
        parcel.writeString(Explain);
        parcel.writeString(Url);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike PhysicalExamination, the explain text goes to Explain, not Url.
     */
    public PhysicalTreatment(int dictId, String dictName, String explain) {
        this(dictId, dictName);
        Explain = explain;
    }

    public static final Creator<PhysicalTreatment> CREATOR = new Creator<PhysicalTreatment>() {
        @Override
        public PhysicalTreatment createFromParcel(Parcel parcel) {
            return new PhysicalTreatment(parcel);
        }

        @Override
        public PhysicalTreatment[] newArray(int i) {
            return new PhysicalTreatment[i];
        }
    };
}
