/*
 * Names one physical examination with an id, department and explanatory text, and carries it as a
 * Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体格检查
 */
public class PhysicalExamination implements Parcelable {
    public int ExamId;
    public String ExamName; // 阴道检查
    public int DepartmentId;
    public String Url; // 阴道按压，诊察子宫及双侧附件

    /**
     * Neither constructor sets DepartmentId, so it stays 0.
     */
    public PhysicalExamination(int dictId, String dictName) {
        ExamId = dictId;
        ExamName = dictName;
    }

    /**
     * The explanation text is stored in Url, matching the sample text in that field's comment.
     */
    public PhysicalExamination(int dictId, String dictName, String explain) {
        this(dictId, dictName);
        Url = explain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is ExamId, DepartmentId, ExamName, Url, not the declaration order; the
        // private constructor reads the same sequence.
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
}
