/*
 * Stores FixedReply records in the FixedReply table and reads them back as objects. bulkInsert
 * maps each model to a row with getContentValues and writes the batch through the provider.
 * queryFixedReply reads every row through the inherited query and rebuilds the models with
 * fromCursor. deleteAll empties the table by going straight to the database. Both write paths hold
 * DataProvider.DBLock, and getContentValues and fromCursor must stay in step, column for column.
 */
package com.welrenix.patient.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.welrenix.library.provider.BaseDataHelper;
import com.welrenix.patient.entity.FixedReply;

import java.util.ArrayList;
import java.util.List;

public class FixedReplyHelper extends BaseDataHelper {

	public FixedReplyHelper(Context context) {
		super(context);
	}
	
	@Override
	protected Uri getUri() {
		return DataProvider.CONTENT_URI_FIXEDREPLY;
	}
	
	/**
	 * Null arguments load every column of every row for loader-backed lists.
	 */
	public CursorLoader getCursorLoader() {
		return new CursorLoader(mContext, getUri(), null, null, null, null);
	}
	
	public int deleteAll() {
		synchronized (DataProvider.DBLock) {
			// Deletes directly on the writable database instead of through the provider URI. With
			// a null where clause it removes all rows and returns how many were deleted.
			DBHelper mDBHelper = DBHelper.newInstance(mContext);
			return mDBHelper.getWritableDatabase().delete(FixedReplyDBInfo.DB_TABLE, null, null);
		}
	}
	
	/**
	 * 获取常用回复
	 */
	public ArrayList<FixedReply> queryFixedReply() {
		Cursor cursor = null;
		try {
			// The loop calls moveToNext without a null check, so it relies on the inherited
			// query() returning a cursor.
			cursor = query();
			ArrayList<FixedReply> models = new ArrayList<FixedReply>();
			// moveToNext starts before the first row, so each row is read in cursor order. An
			// empty table gives an empty list, not null.
			while(cursor.moveToNext()) {
				models.add(fromCursor(cursor));
			}
			return models;
		} finally{
			// Runs whether the loop finishes or fromCursor throws, so the cursor is always
			// released.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Looks up each column by name, so the cursor must contain every column named below;
	 * getColumnIndex gives -1 for a missing one.
	 */
	private FixedReply fromCursor(Cursor cursor){
		FixedReply model = new FixedReply();
		model.DoctorId = cursor.getInt(cursor.getColumnIndex(FixedReplyDBInfo.COL_DoctorId));
		model.Head = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_Head));
		// The model's NickName field is read from COL_DoctorName, whose column name is also
		// NickName.
		model.NickName = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_DoctorName));
		model.ProfessionTitle = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_ProfessionTitle));
		model.HospitalName = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_HospitalName));
		model.TreatmentCount = cursor.getInt(cursor.getColumnIndex(FixedReplyDBInfo.COL_TreatmentCount));
		// TrustIcon is declared text but read with getInt; SQLite converts numeric text, so a
		// stored "3" reads back as 3.
		model.TrustIcon = cursor.getInt(cursor.getColumnIndex(FixedReplyDBInfo.COL_TrustIcon));
		model.DepartmentName = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_DepartmentName));
		model.TrustValue = cursor.getInt(cursor.getColumnIndex(FixedReplyDBInfo.COL_TrustValue));
		model.Specialty = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_Specialty));
		model.ToUserName = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_ToUserName));
		model.Type = cursor.getInt(cursor.getColumnIndex(FixedReplyDBInfo.COL_Type));
		model.Info = cursor.getString(cursor.getColumnIndex(FixedReplyDBInfo.COL_Info));
		return model;
	}
	
	public void bulkInsert(List<FixedReply> fixedReplies) {
		synchronized (DataProvider.DBLock) {
			// Null or empty input writes nothing. Otherwise the whole list goes to the inherited
			// array overload of bulkInsert in one call.
			if (fixedReplies != null && fixedReplies.size() != 0) {
				ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
				for (FixedReply model : fixedReplies) {
					contentValuesList.add(getContentValues(model));
				}
				ContentValues[] cv_array = new ContentValues[contentValuesList.size()];
				bulkInsert(contentValuesList.toArray(cv_array));
			}
		}
	}
	
	/**
	 * Must mirror fromCursor. A field added to FixedReply needs a put here, a read in fromCursor
	 * and a column in CREATE_TABLE_SQL.
	 */
	private ContentValues getContentValues(FixedReply model) {
		ContentValues cv = new ContentValues();
		cv.put(FixedReplyDBInfo.COL_DoctorId, model.DoctorId);
		cv.put(FixedReplyDBInfo.COL_Head, model.Head);
		cv.put(FixedReplyDBInfo.COL_DoctorName, model.NickName);
		cv.put(FixedReplyDBInfo.COL_ProfessionTitle, model.ProfessionTitle);
		cv.put(FixedReplyDBInfo.COL_HospitalName, model.HospitalName);
		cv.put(FixedReplyDBInfo.COL_TreatmentCount, model.TreatmentCount);
		cv.put(FixedReplyDBInfo.COL_TrustIcon, model.TrustIcon);
		cv.put(FixedReplyDBInfo.COL_DepartmentName, model.DepartmentName);
		cv.put(FixedReplyDBInfo.COL_TrustValue, model.TrustValue);
		cv.put(FixedReplyDBInfo.COL_Specialty, model.Specialty);
		cv.put(FixedReplyDBInfo.COL_ToUserName, model.ToUserName);
		cv.put(FixedReplyDBInfo.COL_Type, model.Type);
		cv.put(FixedReplyDBInfo.COL_Info, model.Info);
		return cv;
	}
	
	public static final class FixedReplyDBInfo {
		public static final String DB_TABLE = "FixedReply";
		/**
		 * _id is assigned by autoincrement and is never written by getContentValues.
		 */
		public static final String COL_ID = "_id";

		public static final String COL_DoctorId = "DoctorId";
		public static final String COL_Head = "Head";
		public static final String COL_DoctorName = "NickName";
		public static final String COL_ProfessionTitle = "ProfessionTitle";
		public static final String COL_HospitalName = "HospitalName";
		public static final String COL_TreatmentCount = "TreatmentCount";
		public static final String COL_TrustIcon = "TrustIcon";
		public static final String COL_DepartmentName = "DepartmentName";
		public static final String COL_Type = "Type";
		public static final String COL_Info = "Info";
		public static final String COL_TrustValue = "TrustValue";
		public static final String COL_Specialty = "Specialty";
		public static final String COL_ToUserName = "ToUserName";

		/**
		 * Declared types here are SQLite affinities, not strict types. TrustIcon (text) still
		 * accepts the int put by getContentValues, and Specialty (integer) still accepts the
		 * string; SQLite converts a value only when it looks like the other type.
		 */
		public static final String CREATE_TABLE_SQL = "create table "
				+ DB_TABLE + " (" + COL_ID
				+ " integer primary key autoincrement, " + COL_DoctorId
				+ " integer,"
				+ COL_Head + " text ,"
				+ COL_DoctorName + " text, "
				+ COL_ProfessionTitle + " text, "
				+ COL_HospitalName + " text ,"
				+ COL_TreatmentCount + " integer," 
				+ COL_TrustIcon + " text, "
				+ COL_DepartmentName + " text, " 
				+ COL_Type + " integer, "
				+ COL_Info + " text, "
				+ COL_TrustValue + " integer,"
				+ COL_Specialty + " integer,"
				+ COL_ToUserName + " text);";

		public static final String DROP_TABLE_SQL = "drop table IF EXISTS "
				+ DB_TABLE;
	}

}
