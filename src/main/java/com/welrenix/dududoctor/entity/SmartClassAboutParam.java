/*
 * Request parameters that extend ParamData with three ids. They are parceled after the fields
 * ParamData writes, so the superclass read and write must stay first. Callers set SmartClassId and
 * BabyFoodId directly when they need them.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class SmartClassAboutParam extends ParamData {
    public int ClassNoteId;
    public int SmartClassId;
    public int BabyFoodId;
    /**
     * Sets only ClassNoteId here; SmartClassId and BabyFoodId stay 0 unless assigned later.
     */
    public SmartClassAboutParam(int userId, int classNoteId) {
        super(userId);
        ClassNoteId = classNoteId;
    }

    public SmartClassAboutParam() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields first, and the Parcel constructor calls super(in) first
        // too, so both sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ClassNoteId);
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.BabyFoodId);
    }

    protected SmartClassAboutParam(Parcel in) {
        super(in);
        // Reads the three ids in the same order writeToParcel writes them.
        this.ClassNoteId = in.readInt();
        this.SmartClassId = in.readInt();
        this.BabyFoodId = in.readInt();
    }

    public static final Parcelable.Creator<SmartClassAboutParam> CREATOR = new Parcelable.Creator<SmartClassAboutParam>() {
        @Override
        public SmartClassAboutParam createFromParcel(Parcel source) {
            return new SmartClassAboutParam(source);
        }

        @Override
        public SmartClassAboutParam[] newArray(int size) {
            return new SmartClassAboutParam[size];
        }
    };
}
