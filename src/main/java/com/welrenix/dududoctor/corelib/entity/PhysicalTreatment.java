/*
 * Holds one physical treatment item (id, name, explanation, link and department id) as a
 * Parcelable. The public Parcel constructor and writeToParcel share one field order, and CREATOR
 * delegates to that constructor.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhysicalTreatment implements Parcelable {

    public int OfflineId; //体格治疗ID
    public String Name; //体格治疗项目名
    public String Explain; //解释
    public String Url; //地址

    public int DepartmentId;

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

    /**
     * DepartmentId and Url stay at their defaults here and in the three-argument form, which only
     * adds Explain.
     */
    public PhysicalTreatment(int id,String name){
        this.OfflineId = id;
        this.Name = name;
    }

    /**
     * This constructor is public and reads OfflineId, DepartmentId, Name, Explain and Url, matching
     * writeToParcel.
     */
    public PhysicalTreatment(Parcel parcel){
        this.OfflineId=parcel.readInt();
        this.DepartmentId = parcel.readInt();
        this.Name=parcel.readString();
        this.Explain=parcel.readString();
        this.Url=parcel.readString();
    }


    public PhysicalTreatment(int id,String name,String explain){
        this(id,name);
        this.Explain = explain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Both ints come before the three strings; reordering them needs the same change in the
        // Parcel constructor.
        parcel.writeInt(this.OfflineId);
        parcel.writeInt(this.DepartmentId);
        parcel.writeString(this.Name);
        parcel.writeString(this.Explain);
        parcel.writeString(this.Url);
    }
}
