/*
 * Concrete provider for the patient authority over the same DBHelper database as the doctor
 * provider. Its UriMatcher registers reply, reply_assistant and prescription. getType gives each
 * of these a directory MIME type and matchTableName gives each its table; both return null for any
 * other URI.
 */
package com.welrenix.library.provider;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class PatientDataProvider extends BaseDataProvider {

    // 当前类需要设置到Manifest文件中
    private static final String AUTHORITY = "com.welrenix.library.provider.patient";

    private static final int CODE_REPLY = 0;
    private static final int CODE_REPLY_ASSISTANT = 1;
    private static final int CODE_PRESCRIPTION = 2;

    private static final String TYPE_REPLY = "vnd.android.cursor.dir/reply";
    private static final String TYPE_REPLY_ASSISTANT = "vnd.android.cursor.dir/reply_assistant";
    private static final String TYPE_REPLY_PRESCRIPTION = "vnd.android.cursor.dir/prescription";

    /**
     * These URIs differ from the doctor ones only in authority, so a change written through one
     * does not notify cursors watching the other, even though the tables are shared.
     */
    public static final Uri CONTENT_URI_CONVERSATION = Uri.parse("content://" + AUTHORITY + "/" + "reply");
    public static final Uri CONTENT_URI_CONVERSATION_ASSISTANT = Uri.parse("content://" + AUTHORITY + "/" + "reply_assistant");
    public static final Uri CONTENT_URI_PRESCRIPTION = Uri.parse("content://" + AUTHORITY + "/" + "prescription");
	public static final Uri CONTENT_URI_DEPARTMENT = Uri.parse("content://" + AUTHORITY + "/" + "department");

    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        mUriMatcher.addURI(AUTHORITY, "reply", CODE_REPLY);
        mUriMatcher.addURI(AUTHORITY, "reply_assistant", CODE_REPLY_ASSISTANT);
        mUriMatcher.addURI(AUTHORITY, "prescription", CODE_PRESCRIPTION);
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
        }
        return null;
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        // Same singleton as the doctor provider, so both open one database file.
        return DBHelper.newInstance(getContext());
    }

    @Override
    protected String matchTableName(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case CODE_REPLY:
                // Table names match the URI paths; e.g. .../prescription maps to code 2 and to the
                // prescription table.
                return "reply";
            case CODE_REPLY_ASSISTANT:
                return "reply_assistant";
            case CODE_PRESCRIPTION:
                return "prescription";
        }
        return null;
    }
}
