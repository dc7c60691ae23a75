/*
 * Opens the app's SQLite database through one shared helper and creates six tables from the DDL
 * constants of the data helpers. A schema upgrade drops and recreates all six tables, so stored
 * rows are thrown away rather than migrated.
 */
package com.welrenix.patient.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.patient.service.ServiceActionStateHelper;

public final class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "patient";
	private static DBHelper singleton;

	private DBHelper(Context c) {
		// Schema version 23; raising it makes onUpgrade drop and recreate every table.
		super(c, DB_NAME, null, 23);
	}

	public static DBHelper newInstance(Context c) {
		if (c == null) {
			return null;
		}

		// Double-checked lock, so concurrent first calls build only one helper. The helper holds
		// the application context, so the singleton never keeps the caller's shorter-lived context
		// reachable.
		if (singleton == null) {
			synchronized (DBHelper.class) {
				if (singleton == null && c != null) {
					singleton = new DBHelper(c.getApplicationContext());
				}
			}
		}
		return singleton;
	}

	/** 清除所有数据库表格 */
	public static void clear(Context c) {
		// Does nothing when no helper has been opened yet.
		if (singleton != null) {
			// Reuses onUpgrade to drop every table and recreate it empty. It then closes and
			// forgets the helper, so the next newInstance opens a fresh one.
			singleton.onUpgrade(singleton.getWritableDatabase(), 0, 0);
			singleton.close();
			singleton = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(FixedReplyHelper.FixedReplyDBInfo.CREATE_TABLE_SQL);
		db.execSQL(SubUserHelper.SubUserDBInfo.CREATE_TABLE_SQL);
		db.execSQL(MyQuestionHelper.MyQuestionDBInfo.CREATE_TABLE_SQL);
		db.execSQL(ServiceActionStateHelper.ServiceActionDBInfo.CREATE_TABLE_SQL);
		db.execSQL(ForumHelper.ForumDBInfo.CREATE_TABLE_SQL);
		db.execSQL(DepartmentDataHelper.DepartmentDBInfo.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int i, int j) {
		db.execSQL(FixedReplyHelper.FixedReplyDBInfo.DROP_TABLE_SQL);
		db.execSQL(SubUserHelper.SubUserDBInfo.DROP_TABLE_SQL);
		db.execSQL(MyQuestionHelper.MyQuestionDBInfo.DROP_TABLE_SQL);
		db.execSQL(ServiceActionStateHelper.ServiceActionDBInfo.DROP_TABLE_SQL);
		db.execSQL(ForumHelper.ForumDBInfo.DROP_TABLE_SQL);
		db.execSQL(DepartmentDataHelper.DepartmentDBInfo.DROP_TABLE_SQL);
		onCreate(db);
	}
}
