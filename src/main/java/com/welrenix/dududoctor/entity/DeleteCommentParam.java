/*
 * Request parameters that identify one comment to delete, parcelled after the inherited ParamData
 * fields.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class DeleteCommentParam extends ParamData {

    public int DiscussId;
    public int ModuleId;
    public int VideoOrder;

    /**
     * VideoOrder is not set here and stays 0 unless the caller assigns it.
     */
    public DeleteCommentParam(int userId, int discussId, int moduleId) {
        super(userId);
        DiscussId = discussId;
        ModuleId = moduleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order DiscussId, ModuleId, VideoOrder must match the reads in the Parcel constructor
        // after super(in).
        dest.writeInt(this.DiscussId);
        dest.writeInt(this.ModuleId);
        dest.writeInt(this.VideoOrder);
    }

    /**
     * Leaves every field declared here at 0 and relies on ParamData's no-argument constructor.
     */
    public DeleteCommentParam() {
    }

    protected DeleteCommentParam(Parcel in) {
        super(in);
        this.DiscussId = in.readInt();
        this.ModuleId = in.readInt();
        this.VideoOrder = in.readInt();
    }

    public static final Parcelable.Creator<DeleteCommentParam> CREATOR = new Parcelable.Creator<DeleteCommentParam>() {
        @Override
        public DeleteCommentParam createFromParcel(Parcel source) {
            return new DeleteCommentParam(source);
        }

        @Override
        public DeleteCommentParam[] newArray(int size) {
            return new DeleteCommentParam[size];
        }
    };
}
