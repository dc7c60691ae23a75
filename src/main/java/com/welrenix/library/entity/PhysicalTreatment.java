/*
 * Holds one physical therapy item with its department, explanation and Url, as a Parcelable. The
 * constructors leave DepartmentId at 0. Unlike PhysicalExamination, the three-argument constructor
 * stores its explanation in Explain, and Url stays null.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhysicalTreatment implements Parcelable {
    public int OfflineId;//理疗项目Id
    public int DepartmentId;//科室编号
    public String Name;//名称
    public String Explain;//说明
    public String Url;
    
    

    public PhysicalTreatment(int id, String name) {
        OfflineId = id;
        Name = name;
    }

    public PhysicalTreatment(int id, String name, String offlineExplain) {
        this(id, name);
        Explain = offlineExplain;
    }
    /**
     * This Parcel constructor is public, unlike those of the other entities here, so code outside
     * CREATOR can also rebuild an item from a Parcel positioned at its first field.
     */
    public PhysicalTreatment(Parcel parcel){
        OfflineId = parcel.readInt();
        DepartmentId = parcel.readInt();
        Name = parcel.readString();
        Explain = parcel.readString();
        Url = parcel.readString();
        }

    /**
     * The order OfflineId, DepartmentId, Name, Explain, Url must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(OfflineId);
        parcel.writeInt(DepartmentId);
        parcel.writeString(Name);
        parcel.writeString(Explain);
        parcel.writeString(Url);
    }

    public static final Creator<PhysicalTreatment> CREATOR = new Creator<PhysicalTreatment>() {
        @Override
        public PhysicalTreatment createFromParcel(Parcel parcel) {
            return new PhysicalTreatment(parcel);
        }

        @Override
        public PhysicalTreatment[] newArray(int size) {
            return new PhysicalTreatment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
