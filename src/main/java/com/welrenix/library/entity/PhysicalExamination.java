/*
 * Represents one ordered examination item with its department and an explanation Url, and carries
 * it through a Parcel. The three-argument constructor delegates to the two-argument one and then
 * stores its third argument in Url. DepartmentId stays 0 unless assigned directly. Both Parcel
 * directions use the order ExamId, DepartmentId, ExamName, Url.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 咐嘱检查
 */
public class PhysicalExamination implements Parcelable {
    public int ExamId;
    public int DepartmentId;
    public String ExamName;
    public String Url;//说明


    public PhysicalExamination(int id, String name) {
        this.ExamId = id;
        this.ExamName = name;
    }

    public PhysicalExamination(int id, String name, String offlineExplain) {
        this(id, name);
        this.Url = offlineExplain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Parcel uses CREATOR to rebuild a PhysicalExamination through the private Parcel constructor.
     */
    public static Parcelable.Creator<PhysicalExamination> CREATOR = new Parcelable.Creator<PhysicalExamination>() {
        public PhysicalExamination createFromParcel(Parcel source) {
            return new PhysicalExamination(source);
        }

        public PhysicalExamination[] newArray(int size) {
            return new PhysicalExamination[size];
        }
    };
}
