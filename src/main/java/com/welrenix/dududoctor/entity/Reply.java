/*
 * Carries one reply in a question thread, with nested prescription and number-apply objects,
 * between Android components as a Parcel. The Parcel constructor and writeToParcel list the fields
 * in the same order, which is not the declaration order, so a new field has to go at the same
 * position in both.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复
 */
public class Reply implements Parcelable {

    public int ReplyId;

    public int    TempReplyId;
    /** 问题ID */
    public int    QuestionId;
    public int    SubmitterId;
    public int    SubmitterRole;
    public int    DoctorId;
    public String Content;
    public String ImgInfo;
    public String ImgTag;

    public String CreateTime;

    /** 是否是处方 */
    public int IsPrescription;
    public String SubmitterName; //回复人昵称
    public String SubmitterHead; //回复人头像
    public String SubmitterProfessionTitle; //回复人职称
    public PrescriptionData PrescriptionInfo;
    public String VoiceInfo;

    public int DBState;

    public String QuestionTimeLineText;
    /** 是否显示时间 */
    public int IsShowTime;
    /** 类型 */
    public int Type;
    public int MsgSource;
    public String CloseTime;
    public int IsApplyClose;
    public int AddNumIsExpired;

    public NumApply AddRegDetals;

    public Reply(){

    }
    /**
     * TempReplyId is read after SubmitterName, not next to ReplyId, because that is where
     * writeToParcel writes it.
     */
    public Reply(Parcel in){
        this.ReplyId = in.readInt();
        this.QuestionId = in.readInt();
        this.SubmitterId = in.readInt();
        this.SubmitterRole = in.readInt();
        this.DoctorId = in.readInt();
        this.Content = in.readString();
        this.ImgInfo = in.readString();
        this.ImgTag = in.readString();
        this.CreateTime = in.readString();
        this.IsPrescription = in.readInt();
        this.SubmitterName = in.readString();
        this.TempReplyId = in.readInt();
        this.SubmitterHead = in.readString();
        this.SubmitterProfessionTitle = in.readString();
        // Nested objects are read with their own class loader so their CREATOR can be found;
        // writeParcelable stores the class name ahead of the data, and a null field comes back as
        // null.
        this.PrescriptionInfo = in.readParcelable(PrescriptionData.class.getClassLoader());
        this.VoiceInfo = in.readString();
        this.QuestionTimeLineText = in.readString();
        this.DBState = in.readInt();
        this.IsShowTime = in.readInt();
        this.Type = in.readInt();
        this.MsgSource = in.readInt();
        this.CloseTime = in.readString();
        this.IsApplyClose = in.readInt();
        this.AddNumIsExpired = in.readInt();
        this.AddRegDetals = in.readParcelable(NumApply.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, so this order must mirror the Parcel constructor field
        // for field, or later values land in the wrong fields.
        dest.writeInt(ReplyId);
        dest.writeInt(QuestionId);
        dest.writeInt(SubmitterId);
        dest.writeInt(SubmitterRole);
        dest.writeInt(DoctorId);
        dest.writeString(Content);
        dest.writeString(ImgInfo);
        dest.writeString(ImgTag);
        dest.writeString(CreateTime);
        dest.writeInt(IsPrescription);
        dest.writeString(SubmitterName);
        dest.writeInt(TempReplyId);
        dest.writeString(SubmitterHead);
        dest.writeString(SubmitterProfessionTitle);
        // The flags are passed on so nested objects are written in the same context as this reply.
        dest.writeParcelable(PrescriptionInfo,flags);
        dest.writeString(VoiceInfo);
        dest.writeString(QuestionTimeLineText);
        dest.writeInt(DBState);
        dest.writeInt(IsShowTime);
        dest.writeInt(Type);
        dest.writeInt(MsgSource);
        dest.writeString(CloseTime);
        dest.writeInt(IsApplyClose);
        dest.writeInt(AddNumIsExpired);
        // AddRegDetals is written last and read last, so any new field appended here must also be
        // read after it.
        dest.writeParcelable(AddRegDetals,flags);
    }
    public static final Parcelable.Creator<Reply> CREATOR = new Parcelable.Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel parcel) {
            return new Reply(parcel);
        }

        @Override
        public Reply[] newArray(int i) {
            return new Reply[i];
        }
    };
}
