/*
 * Maps Reply objects to rows of the reply tables and reads them back through a loader. The content
 * URI is one of four, chosen from the client type and talk-with flag given at construction.
 * getContentValues is the single conversion used by both insert paths and both update paths, so
 * every write stores the same column set. getCursorLoader filters by question id and sorts on the
 * millisecond timestamp that getContentValues derives. The nested ReplyDBInfo holds the column
 * names and builds one CREATE statement shared by the plain and assistant tables.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;

import java.util.ArrayList;

public class ReplyDataHelper extends BaseDataHelper {
	int mQuestionId;
	/**
	 * Compared against 1 in getUri: 1 picks the assistant URI, and any other value picks the plain
	 * conversation URI.
	 */
	int mTalkWith;
	/**
	 * Must be non-null, since getUri calls equals on it; only the exact string "user" selects the
	 * patient provider.
	 */
	String mClientType;
	
	public ReplyDataHelper(Context context, int TalkWith, int questionId, String clientType) {
		super(context);
		mQuestionId = questionId;
		mTalkWith = TalkWith;
		mClientType = clientType;
	}

	@Override
	protected Uri getUri() {
		// Example: client type "user" with talk-with 1 gives PatientDataProvider's assistant URI,
		// while "doctor" with 0 gives DoctorDataProvider's conversation URI.
		if (mClientType.equals("user")) {
			return ( mTalkWith == 1 ? PatientDataProvider.CONTENT_URI_CONVERSATION_ASSISTANT : PatientDataProvider.CONTENT_URI_CONVERSATION);
		}
		else {
			return (mTalkWith == 1 ? DoctorDataProvider.CONTENT_URI_CONVERSATION_ASSISTANT : DoctorDataProvider.CONTENT_URI_CONVERSATION);
		}
	}

	public CursorLoader getCursorLoader() {
		String selection = ReplyDBInfo.COL_QuestionId + "=" + mQuestionId;
		// Ascending order on the derived millisecond column puts the oldest reply first, and a
		// null projection returns all columns.
		return new CursorLoader(mContext, getUri(), null, selection, null, ReplyDBInfo.COL_CreateTimeMS + " ASC");
	}

	/**
	 * Writes one reply as a one-element bulk insert. It synchronizes only on this helper, not on
	 * the DBLock that clear and the list insert take.
	 */
	public synchronized void insertReply(Reply reply) {
		bulkInsert(getContentValues(reply));
	}
	
	/**
	 * Matches on TempReplyId, which getContentValues fills with ReplyId whenever the reply's own
	 * TempReplyId is 0.
	 */
	public void deleteTempReply(int tempId) {
		delete(ReplyDBInfo.COL_TempReplyId + " = " + tempId, null);
	}
	
	public void updateReply(Reply reply) {
		// Rewrites every mapped column of the row with the same ReplyId. AddNumIsExpired stays
		// unchanged when AddRegDetals is null, because that key is then absent.
		update(getContentValues(reply), ReplyDBInfo.COL_ReplyId + " = " + reply.ReplyId);
	}
	
	public void updateReply(Reply reply, String whereStr) {
		update(getContentValues(reply), whereStr);
	}

	public void clear() {
		synchronized (PatientDataProvider.DBLock) {
			delete(null, null);
		}
	}
	
	//批量插入数据
	public void insertReply(ArrayList<Reply> list) {
		synchronized (PatientDataProvider.DBLock) {
			// A null or empty list writes nothing.
			if (list != null && list.size() != 0) {
				ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
				
				int action = ActionStateEnum.COMPLETE.getValue();
				for (Reply reply : list) {
					// Overwrites DBState on the caller's Reply objects as well as in the stored
					// rows, so every listed reply is marked complete.
					reply.DBState = action;
					cvList.add(getContentValues(reply));
				}
				ContentValues[] cvs = new ContentValues[cvList.size()];
				bulkInsert(cvList.toArray(cvs));
			}
		}
	}
	
	private ContentValues getContentValues(Reply reply) {
		ContentValues cv = new ContentValues();
		cv.put(ReplyDBInfo.COL_ReplyId, reply.ReplyId);
		cv.put(ReplyDBInfo.COL_QuestionId, reply.QuestionId);
		cv.put(ReplyDBInfo.COL_SubmitterId, reply.SubmitterId);
		cv.put(ReplyDBInfo.COL_SubmitterRole, reply.SubmitterRole);
		cv.put(ReplyDBInfo.COL_DoctorId, reply.DoctorId);
		cv.put(ReplyDBInfo.COL_Content, reply.Content);
		cv.put(ReplyDBInfo.COL_ImgInfo, reply.ImgInfo);
		cv.put(ReplyDBInfo.COL_ImgTag, reply.ImgTag);
		cv.put(ReplyDBInfo.COL_CreateTime, reply.CreateTime);
		long timems;
		// A non-empty CreateTime string is parsed with the pattern yyyy-MM-dd HH:mm:ss. The
		// existing CreateTimeMS is used only when that string is null or empty.
		if (!TextUtils.isEmpty(reply.CreateTime)) {
			timems = TimeUtils.getTimeStamp(reply.CreateTime, "yyyy-MM-dd HH:mm:ss");
		}
		else {
			timems = reply.CreateTimeMS;
		}
		
		cv.put(ReplyDBInfo.COL_CreateTimeMS, timems);
		cv.put(ReplyDBInfo.COL_IsPrescription, reply.IsPrescription);
		cv.put(ReplyDBInfo.COL_SubmitterName, reply.SubmitterName);
		// Example: TempReplyId 0 with ReplyId 512 stores 512, while TempReplyId 7 stores 7. The
		// column is NOT NULL UNIQUE, so two rows can't share a value.
		cv.put(ReplyDBInfo.COL_TempReplyId, reply.TempReplyId == 0 ? reply.ReplyId : reply.TempReplyId);
		cv.put(ReplyDBInfo.COL_SubmitterHead, reply.SubmitterHead);
		cv.put(ReplyDBInfo.COL_SubmitterProfessionTitle, reply.SubmitterProfessionTitle);
		// Only the prescription's id is kept, as text; a null PrescriptionInfo stores an empty
		// string.
		cv.put(ReplyDBInfo.COL_PrescriptionInfo, reply.PrescriptionInfo == null ? "" : reply.PrescriptionInfo.PrescriptionId + "");
		cv.put(ReplyDBInfo.COL_VoiceInfo, reply.VoiceInfo);
		cv.put(ReplyDBInfo.COL_QuestionTimeLineText, reply.QuestionTimeLineText);
		cv.put(ReplyDBInfo.COL_DBState, reply.DBState);
		cv.put(ReplyDBInfo.COL_IsShowTime, reply.IsShowTime);
		cv.put(ReplyDBInfo.COL_TYPE, reply.Type);
		cv.put(ReplyDBInfo.COL_MsgSource, reply.MsgSource);
		cv.put(ReplyDBInfo.COL_CloseTime, reply.CloseTime);
		// Details are stored as Gson JSON, and their IsExpired flag is copied into its own column.
		// With null details the JSON column gets an empty string and AddNumIsExpired is not put at
		// all.
		if (reply.AddRegDetals != null) {
			cv.put(ReplyDBInfo.COL_AddRegDetals, new Gson().toJson(reply.AddRegDetals));
			cv.put(ReplyDBInfo.COL_AddNumIsExpired, reply.AddRegDetals.IsExpired);
		}
		else {
			cv.put(ReplyDBInfo.COL_AddRegDetals, "");
		}
		cv.put(ReplyDBInfo.COL_IsApplyClose, reply.IsApplyClose);
		return cv;
	}

	/**
	 * ReplyId and TempReplyId are each NOT NULL UNIQUE, so inserting a row that repeats either
	 * value violates the constraint.
	 */
	public static final class ReplyDBInfo {
		public static final String DB_TABLE = "reply";
		public static final String DB_TABLE_ASSITANT = "reply_assistant";
		public static final String COL_ID = "_id";
		public static final String COL_ReplyId = "ReplyId";
		public static final String COL_QuestionId = "QuestionId";
		public static final String COL_SubmitterId = "SubmitterId";
		public static final String COL_SubmitterRole = "SubmitterRole";
		public static final String COL_DoctorId = "DoctorId";
		public static final String COL_Content = "Content";
		public static final String COL_ImgInfo = "ImgInfo";
		public static final String COL_ImgTag = "ImgTag";
		public static final String COL_CreateTime = "CreateTime";
		/**
		 * The stored column name keeps the COL_ prefix, unlike the other columns, so raw SQL must
		 * use that exact name.
		 */
		public static final String COL_CreateTimeMS = "COL_CreateTimeMS";
		public static final String COL_IsPrescription = "IsPrescription";
		public static final String COL_SubmitterName = "SubmitterName";
		public static final String COL_TempReplyId = "TempReplyId";
		public static final String COL_SubmitterHead = "SubmitterHead";
		public static final String COL_SubmitterProfessionTitle = "SubmitterProfessionTitle";
		public static final String COL_PrescriptionInfo = "PrescriptionInfo";
		public static final String COL_VoiceInfo = "VoiceInfo";
		public static final String COL_QuestionTimeLineText = "QuestionTimeLineText";
		public static final String COL_CloseTime = "CloseTime";
		public static final String COL_AddRegDetals = "AddRegDetals";
		public static final String COL_IsShowTime = "IsShowTime";
		public static final String COL_AddNumIsExpired = "AddNumIsExpired";
		public static final String COL_IsApplyClose = "IsApplyClose";
		public static final String COL_TYPE = "Type";
		public static final String COL_MsgSource = "MsgSource";
		public static final String COL_DBState = "DBState";
		
		public static final String CREATE_TABLE_SQL = getCreateSql(DB_TABLE);
		public static final String DROP_TABLE_SQL = "drop table IF EXISTS reply";
		
		public static final String CREATE_TABLE_ASSITANT_SQL = getCreateSql(DB_TABLE_ASSITANT);
		public static final String DROP_TABLE_ASSITANT_SQL = "drop table IF EXISTS reply_assistant";
		

		/**
		 * Builds the statement for any table name, so the plain and assistant tables always get
		 * the same columns; _id is the autoincrement key.
		 */
		private static String getCreateSql(String tableName) {
			 String create_table_sql = "create table " + tableName + " ("
					+ COL_ID + " integer primary key autoincrement, "
					+ COL_ReplyId + " integer not null UNIQUE,"
					+ COL_QuestionId + " integer not null,"
					+ COL_SubmitterId + " integer,"
					+ COL_SubmitterRole + " integer,"
					+ COL_DoctorId + " integer,"
					+ COL_Content + " text,"
					+ COL_ImgInfo + " text,"
					+ COL_ImgTag + " text,"
					+ COL_CreateTime + " text,"
					+ COL_CreateTimeMS + " long,"
					+ COL_IsPrescription + " integer,"
					+ COL_SubmitterName + " text,"	
					+ COL_TempReplyId + " integer not null UNIQUE,"
					+ COL_SubmitterHead + " text,"
					+ COL_SubmitterProfessionTitle + " text,"
					+ COL_PrescriptionInfo + " text,"
					+ COL_VoiceInfo + " text,"
					+ COL_QuestionTimeLineText + " text,"
					+ COL_CloseTime + " text,"
					+ COL_AddRegDetals + " text,"
					+ COL_IsShowTime + " integer,"
					+ COL_AddNumIsExpired + " integer,"
					+ COL_IsApplyClose + " integer,"
					+ COL_TYPE + " integer,"
					+ COL_MsgSource + " integer,"
					+ COL_DBState + " integer"
					+ " );";
			return create_table_sql;
		}
	}
}
