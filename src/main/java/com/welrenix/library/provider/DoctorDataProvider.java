/*
 * Concrete provider for the doctor authority. A UriMatcher maps four path names to codes, and from
 * those codes getType returns a directory MIME type and matchTableName returns the table the base
 * class works on. The database comes from the shared DBHelper singleton, so it holds the same
 * tables as the patient provider.
 */
package com.welrenix.library.provider;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DoctorDataProvider extends BaseDataProvider {
    // 当前类需要设置到Manifest文件中
    private static final String AUTHORITY = "com.welrenix.library.provider.doctor";

    private static final int CODE_REPLY = 0;
    private static final int CODE_REPLY_ASSISTANT = 1;
    private static final int CODE_PRESCRIPTION = 2;
    private static final int CODE_DEPARTMENT = 3;

    private static final String TYPE_REPLY = "vnd.android.cursor.dir/reply";
    private static final String TYPE_REPLY_ASSISTANT = "vnd.android.cursor.dir/reply_assistant";
    private static final String TYPE_REPLY_PRESCRIPTION = "vnd.android.cursor.dir/prescription";
    private static final String TYPE_DEPARTMENT = "vnd.android.cursor.dir/department";

    public static final Uri CONTENT_URI_CONVERSATION = Uri.parse("content://" + AUTHORITY + "/" + "reply");
    public static final Uri CONTENT_URI_CONVERSATION_ASSISTANT = Uri.parse("content://" + AUTHORITY + "/" + "reply_assistant");
    public static final Uri CONTENT_URI_PRESCRIPTION = Uri.parse("content://" + AUTHORITY + "/" + "prescription");
	public static final Uri CONTENT_URI_DEPARTMENT = Uri.parse("content://" + AUTHORITY + "/" + "department");

    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Paths are matched exactly, with no id segment, so a URI such as .../reply/5 gets
        // NO_MATCH.
        mUriMatcher.addURI(AUTHORITY, "reply", CODE_REPLY);
        mUriMatcher.addURI(AUTHORITY, "reply_assistant", CODE_REPLY_ASSISTANT);
        mUriMatcher.addURI(AUTHORITY, "prescription", CODE_PRESCRIPTION);
		mUriMatcher.addURI(AUTHORITY, "department", CODE_DEPARTMENT);
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case CODE_REPLY:
                return TYPE_REPLY;
            case CODE_REPLY_ASSISTANT:
                return TYPE_REPLY_ASSISTANT;
            case CODE_PRESCRIPTION:
                return TYPE_REPLY_PRESCRIPTION;
			case CODE_DEPARTMENT:
				return TYPE_DEPARTMENT;
        }
        return null;
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return DBHelper.newInstance(getContext());
    }

    @Override
    protected String matchTableName(Uri uri) {
        // prescription and department equal the DB_TABLE values in PrescriptionDBInfo and
        // DepartmentDBInfo; an unmatched URI yields null.
        switch (mUriMatcher.match(uri)) {
            case CODE_REPLY:
                return "reply";
            case CODE_REPLY_ASSISTANT:
                return "reply_assistant";
            case CODE_PRESCRIPTION:
                return "prescription";
			case CODE_DEPARTMENT:
				return "department";
        }
        return null;
    }
}
