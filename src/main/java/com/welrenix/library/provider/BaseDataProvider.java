/*
 * Generic SQLite-backed ContentProvider: subclasses supply the open helper and map each URI to a
 * table name, and this class runs query, insert, update, delete and bulkInsert against that table.
 * Each of these holds the static DBLock, one object shared by every subclass and by the helpers
 * that lock on it by subclass name. Writes notify observers of the URI, so cursors registered in
 * query reload.
 */
package com.welrenix.library.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

public abstract class BaseDataProvider extends ContentProvider {
    public static final int INSERT_OR_UPDATE = 1;
    /**
     * Static, so one lock covers all providers in the process; DoctorDataProvider.DBLock and
     * PatientDataProvider.DBLock name this same object.
     */
    static final Object DBLock = new Object();

    protected SQLiteOpenHelper mDBHelper;

    @Override
    public boolean onCreate() {
        mDBHelper = getDBHelper();
        return true;
    }

    protected abstract SQLiteOpenHelper getDBHelper();

    protected abstract String matchTableName(Uri uri);

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (DBLock) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(matchTableName(uri));
            SQLiteDatabase sdb = mDBHelper.getReadableDatabase();
            Cursor cursor = queryBuilder.query(sdb, projection, selection, selectionArgs, null, null, sortOrder);
            // Registers the cursor for change notifications on this URI, so the notifyChange calls
            // in the write methods make loaders requery.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        synchronized (DBLock) {
            SQLiteDatabase sdb = mDBHelper.getWritableDatabase();
            // CONFLICT_REPLACE deletes any row that breaks a unique constraint before inserting,
            // so a repeated unique key replaces that row instead of failing; a -1 result is turned
            // into an exception.
            long rowId = sdb.insertWithOnConflict(matchTableName(uri), null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId < 0) {
                throw new SQLiteException("fail to insert " + uri);
            }
            Uri returnUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return returnUri;
        }
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        synchronized (DBLock) {
            SQLiteDatabase sdb = mDBHelper.getWritableDatabase();
            int rowCount = sdb.delete(matchTableName(uri), s, strings);
            getContext().getContentResolver().notifyChange(uri, null);
            return rowCount;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        synchronized (DBLock) {
            SQLiteDatabase sdb = mDBHelper.getWritableDatabase();
            int rowCount = sdb.update(matchTableName(uri), contentValues, s, strings);
            getContext().getContentResolver().notifyChange(uri, null);
            return rowCount;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (DBLock) {
            SQLiteDatabase sdb = mDBHelper.getWritableDatabase();
            int insertCount = 0;
            long newRowId = 0;
            try {
                String tableName = matchTableName(uri);
                // One transaction covers all rows: if any insert throws, endTransaction in finally
                // rolls everything back and no notification is sent.
                sdb.beginTransaction();
                for (ContentValues contentValues : values) {
                    newRowId = sdb.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    // Counts each loop pass, so the return equals values.length once the loop
                    // completes.
                    insertCount++;
                }
                sdb.setTransactionSuccessful();
                // The notification URI carries the last row id, or 0 when values is empty.
                Uri returnUri = ContentUris.withAppendedId(uri, newRowId);
                getContext().getContentResolver().notifyChange(returnUri, null);
            } finally {
                sdb.endTransaction();
            }
            return insertCount;
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return super.applyBatch(operations);
    }
}
