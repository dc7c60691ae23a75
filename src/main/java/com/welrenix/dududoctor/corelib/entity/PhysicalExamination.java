/*
 * Holds one physical examination item (id, name, link and department id) and passes it through
 * Android Parcels. writeToParcel and the private Parcel constructor share one field order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhysicalExamination implements Parcelable {

    public int ExamId; //体格检查ID
    public String ExamName; //体格检查项目名
    public String Url; //地址

    public int DepartmentId;

    public static Creator<PhysicalExamination> CREATOR = new Creator<PhysicalExamination>() {
        @Override
        public PhysicalExamination createFromParcel(Parcel source) {
            return new PhysicalExamination(source);
        }

        @Override
        public PhysicalExamination[] newArray(int size) {
            return new PhysicalExamination[size];
        }
    };
    /**
     * Neither constructor sets DepartmentId, which stays 0; the three-argument form stores its
     * third argument in Url.
     */
    public PhysicalExamination(int id,String name){
        this.ExamId = id;
        this.ExamName = name;
    }
    public PhysicalExamination(int id,String name,String explain){
        this(id,name);
        this.Url = explain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DepartmentId is written second rather than in declaration order, and the Parcel
        // constructor reads it in that same slot.
        dest.writeInt(this.ExamId);
        dest.writeInt(this.DepartmentId);
        dest.writeString(this.ExamName);
        dest.writeString(this.Url);
    }

    private PhysicalExamination(Parcel in) {
        this.ExamId = in.readInt();
        this.DepartmentId = in.readInt();
        this.ExamName = in.readString();
        this.Url = in.readString();
    }
}
