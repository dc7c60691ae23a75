/*
 * Base for request parameter objects: carries UserId and is observable, cloneable and parcelable,
 * with subclasses adding fields.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * request参数Data基类
 */

public class ParamData extends BaseObservable implements Parcelable, Cloneable {
    @Expose
    @SerializedName("UserId")
    public int UserId;

    @Override
    public ParamData clone() {
        ParamData clonedObj = null;
        try {
            // Object.clone makes a shallow field copy; this class is Cloneable, so the catch path,
            // which returns null, is not expected.
            clonedObj = (ParamData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clonedObj;
    }

    public ParamData() {
    }

    public ParamData(int userId) {
        this.UserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass extending the parcel format should write after calling this and read after
        // the protected Parcel constructor, so UserId stays first.
        dest.writeInt(this.UserId);
    }

    protected ParamData(Parcel in) {
        this.UserId = in.readInt();
    }
}
