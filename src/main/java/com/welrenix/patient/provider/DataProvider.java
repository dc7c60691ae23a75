/*
 * Content provider that maps five content URIs under one authority onto SQLite tables and leaves
 * reads and writes to the base provider. A shared UriMatcher turns each path into a code. getType
 * turns that code into a directory MIME type, and matchTableName turns it into a table name.
 * getDBHelper supplies the singleton database. The DBLock monitor is shared with the data helpers
 * in this package, which hold it while they clear or bulk insert.
 */
package com.welrenix.patient.provider;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.welrenix.library.provider.BaseDataProvider;

public class DataProvider extends BaseDataProvider{

	private static final String AUTHORITY = "com.welrenix.patient.provider";

	public static final Uri CONTENT_URI_SUBUSER = Uri.parse("content://" + AUTHORITY + "/subuser");
	public static final Uri CONTENT_URI_MYQUESTION = Uri.parse("content://" + AUTHORITY + "/myquestion");
	public static final Uri CONTENT_URI_FORUM = Uri.parse("content://" + AUTHORITY + "/forum");
	public static final Uri CONTENT_URI_DEPARTMENT = Uri.parse("content://" + AUTHORITY + "/department");
	public static final Uri CONTENT_URI_FIXEDREPLY = Uri.parse("content://" + AUTHORITY + "/fixedreply");
	
	/**
	 * Codes returned by mUriMatcher. Each must be unique, and getType and matchTableName must both
	 * handle it.
	 */
	private static final int CODE_SUBUSER = 0;
	private static final int CODE_QUESTION = 1;
	private static final int CODE_FORUM = 2;
	private static final int CODE_DEPARTMENT = 3;
	private static final int CODE_FIXEDREPLY = 4;
	
	/**
	 * Every type is a directory (multi-row) type, matching the fact that only whole-table paths
	 * are registered and no per-row paths.
	 */
	private static final String TYPE_SUBUSER = "vnd.android.cursor.dir/subuser";
	private static final String TYPE_MYQUESTION = "vnd.android.cursor.dir/question";
	private static final String TYPE_FORUM = "vnd.android.cursor.dir/forum";
	private static final String TYPE_DEPARTMENT = "vnd.android.cursor.dir/department";
	private static final String TYPE_FIXEDREPLY = "vnd.android.cursor.dir/fixedreply";
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Package-private monitor that the data helpers synchronize on around their deletes and bulk
	 * inserts, so their writes run one at a time.
	 */
	static final Object DBLock = new Object();

	static {
		mUriMatcher.addURI(AUTHORITY, "subuser", CODE_SUBUSER);
		mUriMatcher.addURI(AUTHORITY, "myquestion", CODE_QUESTION);
		mUriMatcher.addURI(AUTHORITY, "forum", CODE_FORUM);
		mUriMatcher.addURI(AUTHORITY, "department", CODE_DEPARTMENT);
		mUriMatcher.addURI(AUTHORITY, "fixedreply", CODE_FIXEDREPLY);
	}
	
	@Override
	public String getType(Uri uri) {
		String type = null;
		// A URI with no registered path matches NO_MATCH (-1), hits no case and yields null.
		switch (mUriMatcher.match(uri)) {
		case CODE_SUBUSER:
			type = TYPE_SUBUSER;
			break;
		case CODE_QUESTION:
			type = TYPE_MYQUESTION;
			break;
		case CODE_FORUM:
			type = TYPE_FORUM;
			break;
		case CODE_DEPARTMENT:
			type = TYPE_DEPARTMENT;
			break;
		case CODE_FIXEDREPLY:
			type = TYPE_FIXEDREPLY;
			break;
		}
		return type;
	}
	
	@Override
	public SQLiteOpenHelper getDBHelper() {
		// Passes the provider's context; DBHelper swaps in the application context and returns the
		// same instance on every call.
		return DBHelper.newInstance(getContext());
	}

	@Override
	protected String matchTableName(Uri uri) {
		String table = null;
		switch(mUriMatcher.match(uri)){
		case CODE_SUBUSER:
			// The subuser and myquestion names are string literals rather than DB_TABLE constants,
			// so they have to be kept equal to the tables those helpers create.
			table = "subuser";
			break;
		case CODE_QUESTION:
			table = "myquestion";
			break;
		case CODE_FORUM:
			table = ForumHelper.ForumDBInfo.DB_TABLE;
			break;
		case CODE_DEPARTMENT:
			table = DepartmentDataHelper.DepartmentDBInfo.DB_TABLE;
			break;
		case CODE_FIXEDREPLY:
			table = FixedReplyHelper.FixedReplyDBInfo.DB_TABLE;
			break;
		}
		return table;
	}

}
