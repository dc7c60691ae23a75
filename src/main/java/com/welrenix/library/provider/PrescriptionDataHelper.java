/*
 * Stores prescriptions one row each, keyed by prescription id and holding the full object
 * serialised as JSON, through the patient or doctor provider chosen by client type. Rows go in one
 * at a time through the provider's replace-on-conflict insert. They come back through a
 * CursorLoader filtered by id and are rebuilt from the JSON column with Gson.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.JsonSyntaxException;
import com.welrenix.dududoctor.corelib.entity.PrescriptionData;

/**
 * 处方表
 */
public class PrescriptionDataHelper extends BaseDataHelper {
    String mClientType;

    public PrescriptionDataHelper(Context context, String clientType) {
        super(context);
        mClientType = clientType;
    }

    @Override
    protected Uri getUri() {
        // Only "user" picks the patient URI; any other value, null included, picks the doctor URI.
        return "user".equals(mClientType) ?
                PatientDataProvider.CONTENT_URI_PRESCRIPTION
                : DoctorDataProvider.CONTENT_URI_PRESCRIPTION;
    }

    public CursorLoader getCursorLoader(int prescriptionId) {
        String selection = PrescriptionDBInfo.COL_PRESCRIPTIONID + " = " + prescriptionId;
        // Ordered by _id ascending; since PrescriptionId is UNIQUE, this matches at most one row.
        return new CursorLoader(mContext, getUri(), null, selection, null, PrescriptionDBInfo.COL_ID + " ASC");
    }

    /**
     * Synchronized on this helper, not on DBLock; the provider still takes DBLock inside insert.
     * Re-inserting an existing PrescriptionId replaces the old row, and the new row gets a new
     * _id.
     */
    public synchronized void insertReply(PrescriptionData prescriptionData) {
        ContentValues contentValues = getContentValues(prescriptionData);
        bulkInsert(contentValues);
    }

    public void clear() {
        // PatientDataProvider.DBLock is the same static object as DoctorDataProvider.DBLock.
        synchronized (PatientDataProvider.DBLock){
            delete(null, null);
        }
    }

    private ContentValues getContentValues(PrescriptionData prescriptionData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PrescriptionDBInfo.COL_PRESCRIPTIONID, prescriptionData.PrescriptionId);
        contentValues.put(PrescriptionDBInfo.COL_VALUE, toJson(prescriptionData));
        return contentValues;
    }

    public static final class PrescriptionDBInfo {
        public static final String DB_TABLE = "prescription";
        public static final String COL_ID = "_id";
        public static final String COL_PRESCRIPTIONID = "PrescriptionId";
        public static final String COL_VALUE = "json_value";
        /**
         * Position of json_value in the create order (_id 0, PrescriptionId 1, json_value 2) when
         * all columns are queried.
         */
        public static final int INDEX_COL_VALUE = 2;

        public static final String CREATE_TABLE_SQL = getCreateSql("prescription");
        public static final String DROP_TABLE_SQL = "drop table IF EXISTS " + DB_TABLE;

        private static String getCreateSql(String tableName) {
            String creat = "create table " + tableName + " (" + PrescriptionDBInfo.COL_ID + " integer primary key autoincrement, "
                    + PrescriptionDBInfo.COL_PRESCRIPTIONID + " integer not null UNIQUE,"
                    + PrescriptionDBInfo.COL_VALUE + " text);";
            return creat;
        }
    }

    public PrescriptionData fromCursor(Cursor cursor) {
        // Reads the cursor's current row without moving it; malformed JSON is logged and yields
        // null.
        int index = cursor.getColumnIndex(PrescriptionDBInfo.COL_VALUE);
        String json = cursor.getString(index);
        PrescriptionData prescriptionData;
        try {
            prescriptionData = mGson.fromJson(json, PrescriptionData.class);
        } catch (JsonSyntaxException e) {
            prescriptionData = null;
            e.printStackTrace();
        }
        return prescriptionData;
    }
}
