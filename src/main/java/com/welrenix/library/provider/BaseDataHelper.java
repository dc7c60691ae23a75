/*
 * Base for table helpers. It sends inserts, updates, deletes and queries through the
 * ContentResolver to the URI a subclass picks in getUri, and it shares one Gson for turning
 * entities into JSON.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

public abstract class BaseDataHelper {
    protected Context mContext;
    protected Gson mGson;

    public BaseDataHelper(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    protected abstract Uri getUri();

    protected String toJson(Object data) {
        return mGson.toJson(data);
    }

    /**
     * Sends one row through the resolver's insert, not its bulkInsert.
     */
    protected void bulkInsert(ContentValues contentValue) {
        mContext.getContentResolver().insert(getUri(), contentValue);
    }

    protected void bulkInsert(ContentValues[] contentValueses) {
        mContext.getContentResolver().bulkInsert(getUri(), contentValueses);
    }

    /**
     * No selection arguments are passed, so the where clause must carry its values inline.
     */
    protected void update(ContentValues contentValues, String where) {
        mContext.getContentResolver().update(getUri(), contentValues, where, null);
    }

    protected void delete(String where, String[] selectionArgs) {
        mContext.getContentResolver().delete(getUri(), where, selectionArgs);
    }

    protected Cursor query() {
        return mContext.getContentResolver().query(getUri(), null, null, null, null);
    }

}
