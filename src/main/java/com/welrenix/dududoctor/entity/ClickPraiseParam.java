/*
 * Request parameters for a like action on an item, carried through a Parcel after the inherited
 * ParamData fields.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class ClickPraiseParam extends ParamData {

    public int Id; // 作为id参数的别名
    public int ClassNoteId;
    public int ModuleId;
    public int LikeType;

    /**
     * Id gets the same value as ClassNoteId, so the request carries the item id under both names.
     * ModuleId and LikeType stay 0 until assigned.
     */
    public ClickPraiseParam(int userId, int classNoteId) {
        super(userId);
        this.ClassNoteId = classNoteId;
        this.Id = classNoteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // ClassNoteId is written before Id, the reverse of their declaration order. The Parcel
        // constructor reads them in this same order.
        dest.writeInt(this.ClassNoteId);
        dest.writeInt(this.Id);
        dest.writeInt(this.ModuleId);
        dest.writeInt(this.LikeType);
    }

    protected ClickPraiseParam(Parcel in) {
        super(in);
        this.ClassNoteId = in.readInt();
        this.Id = in.readInt();
        this.ModuleId = in.readInt();
        this.LikeType = in.readInt();
    }

    public static final Parcelable.Creator<ClickPraiseParam> CREATOR = new Parcelable.Creator<ClickPraiseParam>() {
        @Override
        public ClickPraiseParam createFromParcel(Parcel source) {
            return new ClickPraiseParam(source);
        }

        @Override
        public ClickPraiseParam[] newArray(int size) {
            return new ClickPraiseParam[size];
        }
    };
}
