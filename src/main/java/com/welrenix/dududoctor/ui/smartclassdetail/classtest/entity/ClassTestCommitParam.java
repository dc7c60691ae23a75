/*
 * Request parameters for submitting class-quiz answers: a class id, a video order, the replies as
 * JSON text and a probability value. They travel as a Parcel, after whatever ParamData writes for
 * itself.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class ClassTestCommitParam extends ParamData
{
    public int SmartClassId;
    public int VideoOrder;
    public String ReplyList;//选项json
    public int Probability;

    public ClassTestCommitParam()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parent's fields are written first here and read first in the Parcel constructor. The
        // four fields below must keep the same order in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.VideoOrder);
        dest.writeString(this.ReplyList);
        dest.writeInt(this.Probability);
    }

    protected ClassTestCommitParam(Parcel in)
    {
        super(in);
        this.SmartClassId = in.readInt();
        this.VideoOrder = in.readInt();
        this.ReplyList = in.readString();
        this.Probability = in.readInt();
    }

    public static final Parcelable.Creator<ClassTestCommitParam> CREATOR = new Parcelable.Creator<ClassTestCommitParam>()
    {
        @Override
        public ClassTestCommitParam createFromParcel(Parcel source)
        {
            return new ClassTestCommitParam(source);
        }

        @Override
        public ClassTestCommitParam[] newArray(int size)
        {
            return new ClassTestCommitParam[size];
        }
    };
}
