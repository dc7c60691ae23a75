/*
 * Caches Department records in the department table through the content provider. insert turns
 * each Department into a row of id, name and parent id and writes the batch with one bulkInsert.
 * clear deletes every row, and getCursorLoader exposes the whole table for loader-driven lists.
 * Both write paths hold DataProvider.DBLock.
 */
package com.welrenix.patient.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.library.provider.BaseDataHelper;

import java.util.ArrayList;

public class DepartmentDataHelper extends BaseDataHelper{

	public DepartmentDataHelper(Context context) {
		super(context);
	}

	@Override
	public Uri getUri() {
		return DataProvider.CONTENT_URI_DEPARTMENT;
	}

	/**
	 * Null projection, selection and sort order return all columns of all rows.
	 */
	public CursorLoader getCursorLoader() {
		return new CursorLoader(mContext, getUri(), null, null, null, null);
	}
	
	public void clear() {
		synchronized (DataProvider.DBLock) {
			// A null where clause removes every row of the table.
			delete(null, null);
		}
	}
	
	public void insert(ArrayList<Department> departments) {
		synchronized (DataProvider.DBLock) {
			// A null or empty list writes nothing.
			if (departments != null && departments.size() != 0) {
				ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
				for (Department department : departments) {
					contentValuesList.add(getContentValues(department));
				}
				// Presized so that toArray fills this array instead of allocating a new one.
				ContentValues[] cv_array = new ContentValues[contentValuesList.size()];
				bulkInsert(contentValuesList.toArray(cv_array));		
			}
		}
	}
	
	private ContentValues getContentValues(Department department) {
		ContentValues cv = new ContentValues();
		// _id is left out, so SQLite assigns it by autoincrement.
		cv.put(DepartmentDBInfo.DEPARTMENTID, department.DepartmentId);
		cv.put(DepartmentDBInfo.DEPARTMENTNAME, department.DepartmentName);
		cv.put(DepartmentDBInfo.PARENTID, department.ParentId);
		return cv;
	}
	
	public static final class DepartmentDBInfo {
		public static final String DB_TABLE = "department";
		public static final String ID = "_id";
		public static final String DEPARTMENTID = "department_id";
		public static final String PARENTID = "ParentId";
		public static final String DEPARTMENTNAME = "department_name";
		
		/**
		 * department_name is not null, so a row whose DepartmentName is null violates the
		 * constraint; the other two columns accept null.
		 */
		public static final String CREATE_TABLE_SQL = "create table "
				+ DB_TABLE + " (" + ID
				+ " integer primary key autoincrement, " + DEPARTMENTID
				+ " integer ," 
				+ PARENTID + " integer ," 
				+ DEPARTMENTNAME + " text not null);";

		public static final String DROP_TABLE_SQL = "drop table IF EXISTS "
				+ DB_TABLE;
	}
}
