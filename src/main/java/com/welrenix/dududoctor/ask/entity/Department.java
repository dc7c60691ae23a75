/*
 * Holds one department's id, name and parent id. Gson fills it by field name, and it can be passed
 * between screens as a Parcelable.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department as the raw department lists and the server send it.
 */
public class Department implements Parcelable {
    /**
     * The fields carry no serialized-name annotations, so the JSON keys must be spelled exactly
     * like these field names.
     */
    public int DepartmentId;
    public String DepartmentName;
    public int ParentId;

    public Department() {
    }

    /**
     * Reads the id first and then the name, matching writeToParcel's order. The two methods must
     * change together.
     */
    protected Department(Parcel in) {
        this.DepartmentId = in.readInt();
        this.DepartmentName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.DepartmentId);
        dest.writeString(this.DepartmentName);
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
