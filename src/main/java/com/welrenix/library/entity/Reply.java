/*
 * Holds one message in a question's conversation, filled from server JSON, from a local database
 * row through fromCursor, or from a Parcel. Several fields exist only on the client: DBState
 * tracks the local send state, IsShowTime marks where a time divider is shown, and AddNumIsExpired
 * is derived from the nested add-number details. The parcel constructor and writeToParcel must
 * keep the same field order. fromCursor looks up every column by name, so the table columns must
 * carry these names.
 */
package com.welrenix.library.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * <pre>
 * 咨询详情，回复列表等
 * </pre>
 */
@SuppressWarnings("unused")
public class Reply implements Parcelable {

	public int ReplyId, QuestionId, SubmitterId, SubmitterRole, DoctorId;

	public String CreateTime;  //回复时间格式UTC/GMT时间的JSon格式
	public long CreateTimeMS;//回复时间时间毫秒数
	public String Content, ImgInfo, ImgTag, SubmitterName, SubmitterHead, SubmitterProfessionTitle, VoiceInfo, QuestionTimeLineText;

	public int IsPrescription;
	public PrescriptionData PrescriptionInfo;

	public int TempReplyId;

	/**
	 * 数据库中该条消息的状态,0发送失败,1发送中，2已发送
	 */
	public int DBState;

	public int IsShowTime;// 1强制显示,0不显示 用于在消息之间插入时间,方便进行显示的判断，本字段不由服务器返回

	/**
	 * 消息类型
	 */
	public int Type; // 不从后台数据获取,在发送时候活数据库中获取时候进行存储
	public int MsgSource; // 消息来源 0xaa=>通知消息,0x00=>普通消息
	public String CloseTime;// 问题自动关闭时间
	public int IsApplyClose; // 是否申请关闭：0=> 否 , 1 => 是
	public int AddNumIsExpired; // 用于标记问题是否加过号（避免多次加号，仅在UI显示），本字段不由服务器返回
	public NumApply AddRegDetals;

	public Reply() {
		super();
	}

	/**
	 * The read order must mirror writeToParcel field for field, including the two nested
	 * Parcelables, which are read with their own class loaders so that their classes can be found.
	 */
	public Reply(Parcel in) {
		ReplyId = in.readInt();
		QuestionId = in.readInt();
		SubmitterId = in.readInt();
		SubmitterRole = in.readInt();
		DoctorId = in.readInt();
		Content = in.readString();
		ImgInfo = in.readString();
		ImgTag = in.readString();
		CreateTime = in.readString();
		CreateTimeMS = in.readLong();
		IsPrescription = in.readInt();
		SubmitterName = in.readString();
		TempReplyId = in.readInt();
		SubmitterHead = in.readString();
		SubmitterProfessionTitle = in.readString();
		PrescriptionInfo = in.readParcelable(PrescriptionData.class.getClassLoader());
		VoiceInfo = in.readString();
		QuestionTimeLineText = in.readString();
		DBState = in.readInt();
		IsShowTime = in.readInt();
		Type = in.readInt();
		MsgSource = in.readInt();
		CloseTime = in.readString();
		IsApplyClose = in.readInt();
		AddNumIsExpired = in.readInt();
		AddRegDetals = in.readParcelable(NumApply.class.getClassLoader());
	}

	/**
	 * Builds a Reply from the cursor's current row, which the caller positions and keeps ownership
	 * of. PrescriptionInfo is not read here, so it stays null.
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
		// The millisecond time is stored in a column named COL_CreateTimeMS, while the other
		// columns match their field names.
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
		// The add-number details are stored as a JSON string. When the column is null or empty,
		// AddRegDetals stays null and AddNumIsExpired stays 0.
		String addRegDetails = cursor.getString(cursor.getColumnIndex("AddRegDetals"));
		if (!TextUtils.isEmpty(addRegDetails)) {
			reply.AddRegDetals = new Gson().fromJson(addRegDetails, NumApply.class);
			// AddNumIsExpired has no column of its own, so it is rebuilt here from the parsed
			// details.
			reply.AddNumIsExpired = reply.AddRegDetals.IsExpired;
		}
		return reply;
	}

	public static final Parcelable.Creator<Reply> CREATOR = new Creator<Reply>() {
		@Override
		public Reply createFromParcel(Parcel source) {
			return new Reply(source);
		}

		@Override
		public Reply[] newArray(int size) {
			return new Reply[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the same sequence the parcel constructor reads. A null nested object is written as a
	 * null marker and comes back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ReplyId);
		dest.writeInt(QuestionId);
		dest.writeInt(SubmitterId);
		dest.writeInt(SubmitterRole);
		dest.writeInt(DoctorId);
		dest.writeString(Content);
		dest.writeString(ImgInfo);
		dest.writeString(ImgTag);
		dest.writeString(CreateTime);
		dest.writeLong(CreateTimeMS);
		dest.writeInt(IsPrescription);
		dest.writeString(SubmitterName);
		dest.writeInt(TempReplyId);
		dest.writeString(SubmitterHead);
		dest.writeString(SubmitterProfessionTitle);
		dest.writeParcelable(PrescriptionInfo, flags);
		dest.writeString(VoiceInfo);
		dest.writeString(QuestionTimeLineText);
		dest.writeInt(DBState);
		dest.writeInt(IsShowTime);
		dest.writeInt(Type);
		dest.writeInt(MsgSource);
		dest.writeString(CloseTime);
		dest.writeInt(IsApplyClose);
		dest.writeInt(AddNumIsExpired);
		dest.writeParcelable(AddRegDetals, flags);
	}
}
