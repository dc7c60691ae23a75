/*
 * Process-wide SQLiteOpenHelper for the library database, shared by both providers through
 * newInstance. It creates the reply, reply assistant, prescription and department tables. On a
 * version upgrade it drops and recreates them, discarding the stored rows.
 */
package com.welrenix.library.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "library";
    private static DBHelper singleton;

    private DBHelper(Context context) {
        // Raising this version makes onUpgrade drop and rebuild every table.
        super(context, DB_NAME, null, 23);
    }

    public static DBHelper newInstance(Context context) {
        if (singleton == null) {
            synchronized (DBHelper.class) {
                if (singleton == null) {
                    // The application context is kept so that the singleton does not hold on to an
                    // Activity or other short-lived context.
                    singleton = new DBHelper(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(ReplyDataHelper.ReplyDBInfo.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(ReplyDataHelper.ReplyDBInfo.CREATE_TABLE_ASSITANT_SQL);
        sqLiteDatabase.execSQL(PrescriptionDataHelper.PrescriptionDBInfo.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(DepartmentDataHelper.DepartmentDBInfo.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(ReplyDataHelper.ReplyDBInfo.DROP_TABLE_SQL);
        sqLiteDatabase.execSQL(ReplyDataHelper.ReplyDBInfo.DROP_TABLE_ASSITANT_SQL);
        sqLiteDatabase.execSQL(PrescriptionDataHelper.PrescriptionDBInfo.DROP_TABLE_SQL);
        sqLiteDatabase.execSQL(DepartmentDataHelper.DepartmentDBInfo.DROP_TABLE_SQL);
        onCreate(sqLiteDatabase);
    }

    public static void clear(Context context) {
        if (singleton != null) {
            // Reuses onUpgrade to drop and recreate the tables, then closes and forgets the
            // instance so that the next newInstance builds a fresh one.
            singleton.onUpgrade(singleton.getWritableDatabase(), 0, 0);
            singleton.close();
            singleton = null;
        }
    }
}
