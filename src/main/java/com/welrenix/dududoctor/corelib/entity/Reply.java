/*
 * Represents one message in a question's conversation, which can be built in three ways: by
 * setting the public fields, from a database row through fromCursor, or from a Parcel.
 * writeToParcel and the Parcel constructor use the same field order and nest PrescriptionInfo and
 * AddRegDetals as Parcelables. fromCursor reads each column by name, leaves PrescriptionInfo
 * unset, and rebuilds AddRegDetals from a JSON string with Gson, copying its IsExpired into
 * AddNumIsExpired.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class Reply implements Parcelable{
	
	public int ReplyId;
	public int QuestionId;
	public int SubmitterId;
	public int SubmitterRole;
	public int DoctorId;
	public String Content;
	public String ImgInfo;
	public String ImgTag;
	public String CreateTime;
	public long CreateTimeMS;//回复时间时间毫秒数
	public int IsPrescription;
	public String SubmitterName;
	public int TempReplyId;
	public String SubmitterHead;
	public String SubmitterProfessionTitle;
	/**
	 * Travels through a Parcel as a nested Parcelable but is not read by fromCursor, so replies
	 * loaded from the database have it null.
	 */
	public PrescriptionData PrescriptionInfo;
	public String VoiceInfo;
	public String QuestionTimeLineText;
	public int DBState;// 0：加载中，1:发送成功 。2:发送失败
	public int IsShowTime;
	public int Type;// 0:常规回复，2：通知接口回复，3:联系方式
	public int MsgSource;
	public String CloseTime;//挂起或关闭时关闭提问到的时间
	public int IsApplyClose;
    /**
     * Filled by fromCursor from AddRegDetals.IsExpired; it stays 0 when there is no add-number
     * request.
     */
    public int AddNumIsExpired;
    public NumApply AddRegDetals;//加号申请
    
    public Reply(){
    }
    /**
     * Mirrors the order of writeToParcel. Nested objects are read with their own class loaders and
     * come back null when they were written as null.
     */
    public Reply(Parcel parcel){
        this.ReplyId = parcel.readInt();
        this.QuestionId = parcel.readInt();
        this.SubmitterId = parcel.readInt();
        this.SubmitterRole = parcel.readInt();
        this.DoctorId = parcel.readInt();
        this.Content = parcel.readString();
        this.ImgInfo = parcel.readString();
        this.ImgTag = parcel.readString();
        this.CreateTime = parcel.readString();
        this.CreateTimeMS = parcel.readLong();
        this.IsPrescription = parcel.readInt();
        this.SubmitterName = parcel.readString();
        this.TempReplyId = parcel.readInt();
        this.SubmitterHead = parcel.readString();
        this.SubmitterProfessionTitle = parcel.readString();
        this.PrescriptionInfo = parcel.readParcelable(PrescriptionData.class.getClassLoader());
        this.VoiceInfo = parcel.readString();
        this.QuestionTimeLineText = parcel.readString();
        this.DBState = parcel.readInt();
        this.IsShowTime = parcel.readInt();
        this.Type = parcel.readInt();
        this.MsgSource = parcel.readInt();
        this.CloseTime = parcel.readString();
        this.IsApplyClose = parcel.readInt();
        this.AddNumIsExpired = parcel.readInt();
        this.AddRegDetals = parcel.readParcelable(NumApply.class.getClassLoader());
    }
    /**
     * The cursor must already be positioned on a row. Each column is looked up by name, and
     * getColumnIndex returns -1 for a missing column, an index that is passed straight to the
     * getter.
     */
    public static Reply fromCursor(Cursor cursor) {
        Reply reply = new Reply();
        reply.ReplyId = cursor.getInt(cursor.getColumnIndex("ReplyId"));
        reply.QuestionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
        reply.SubmitterId = cursor.getInt(cursor.getColumnIndex("SubmitterId"));
        reply.SubmitterRole = cursor.getInt(cursor.getColumnIndex("SubmitterRole"));
        reply.DoctorId = cursor.getInt(cursor.getColumnIndex("DoctorId"));
        reply.Content = cursor.getString(cursor.getColumnIndex("Content"));
        reply.ImgInfo = cursor.getString(cursor.getColumnIndex("ImgInfo"));
        reply.ImgTag = cursor.getString(cursor.getColumnIndex("ImgTag"));
        reply.CreateTime = cursor.getString(cursor.getColumnIndex("CreateTime"));
        // Reads from a column named "COL_CreateTimeMS", unlike the other columns, which share the
        // field names; the table has to use that exact name.
        reply.CreateTimeMS = cursor.getLong(cursor.getColumnIndex("COL_CreateTimeMS"));
        reply.IsPrescription = cursor.getInt(cursor.getColumnIndex("IsPrescription"));
        reply.SubmitterName = cursor.getString(cursor.getColumnIndex("SubmitterName"));
        reply.TempReplyId = cursor.getInt(cursor.getColumnIndex("TempReplyId"));
        reply.SubmitterHead = cursor.getString(cursor.getColumnIndex("SubmitterHead"));
        reply.SubmitterProfessionTitle = cursor.getString(cursor.getColumnIndex("SubmitterProfessionTitle"));
        reply.VoiceInfo = cursor.getString(cursor.getColumnIndex("VoiceInfo"));
        reply.QuestionTimeLineText = cursor.getString(cursor.getColumnIndex("QuestionTimeLineText"));
        reply.DBState = cursor.getInt(cursor.getColumnIndex("DBState"));
        reply.DBState = cursor.getInt(cursor.getColumnIndex("DBState"));
        reply.IsShowTime = cursor.getInt(cursor.getColumnIndex("IsShowTime"));
        reply.Type = cursor.getInt(cursor.getColumnIndex("Type"));
        reply.MsgSource = cursor.getInt(cursor.getColumnIndex("MsgSource"));
        reply.CloseTime = cursor.getString(cursor.getColumnIndex("CloseTime"));
        reply.IsApplyClose = cursor.getInt(cursor.getColumnIndex("IsApplyClose"));
        // The add-number request is stored as JSON text and is only parsed when non-empty;
        // otherwise AddRegDetals stays null and AddNumIsExpired stays 0. Malformed JSON makes Gson
        // throw out of fromCursor.
        String addRegDetails = cursor.getString(cursor.getColumnIndex("AddRegDetals"));
        if (!TextUtils.isEmpty(addRegDetails)) {
            reply.AddRegDetals = new Gson().fromJson(addRegDetails, NumApply.class);
            reply.AddNumIsExpired = reply.AddRegDetals.IsExpired;
        }
        return reply;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ReplyId);
        parcel.writeInt(QuestionId);
        parcel.writeInt(SubmitterId);
        parcel.writeInt(SubmitterRole);
        parcel.writeInt(DoctorId);
        parcel.writeString(Content);
        parcel.writeString(ImgInfo);
        parcel.writeString(ImgTag);
        parcel.writeString(CreateTime);
        parcel.writeLong(CreateTimeMS);
        parcel.writeInt(IsPrescription);
        parcel.writeString(SubmitterName);
        parcel.writeInt(TempReplyId);
        parcel.writeString(SubmitterHead);
        parcel.writeString(SubmitterProfessionTitle);
        // The flags argument is passed through unchanged to both nested writeParcelable calls.
        parcel.writeParcelable(PrescriptionInfo, i);
        parcel.writeString(VoiceInfo);
        parcel.writeString(QuestionTimeLineText);
        parcel.writeInt(DBState);
        parcel.writeInt(IsShowTime);
        parcel.writeInt(Type);
        parcel.writeInt(MsgSource);
        parcel.writeString(CloseTime);
        parcel.writeInt(IsApplyClose);
        parcel.writeInt(AddNumIsExpired);
        parcel.writeParcelable(AddRegDetals, i);
    }
    public static final Creator<Reply> CREATOR = new Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel parcel) {
            return new Reply(parcel);
        }

        @Override
        public Reply[] newArray(int i) {
            return new Reply[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
