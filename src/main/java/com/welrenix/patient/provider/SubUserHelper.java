/*
 * Caches the sub-users of an account in the local subuser table. Writing a whole list replaces the
 * table's contents and puts a placeholder row named 全部 in front. Single rows are added, or
 * rewritten by SubUserId. Rows are read either through a CursorLoader filtered by account or all
 * at once through querySubUsers.
 */
package com.welrenix.patient.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.welrenix.library.provider.BaseDataHelper;
import com.welrenix.patient.entity.SubUser;

import java.util.ArrayList;

public class SubUserHelper extends BaseDataHelper {
    public SubUserHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getUri() {
        return DataProvider.CONTENT_URI_SUBUSER;
    }

    /**
     * Filters by account id; with isNeedAllUser the filter also accepts UserId 0, so uid 7 gives
     * "UserId =7 or UserId = 0". Rows come back in ascending SubUserId order.
     */
    public CursorLoader getCursorLoader(int uid, boolean isNeedAllUser) {
        String selection = SubUserDBInfo.COL_UserId + " =" + uid;
        if (isNeedAllUser) {
            selection += " or " + SubUserDBInfo.COL_UserId + " = 0";
        }
        return new CursorLoader(mContext, DataProvider.CONTENT_URI_SUBUSER, null, selection, null, SubUserDBInfo.COL_SubUserId + " ASC");
    }

    /**
     * Reads the whole table with no filter and maps each row through SubUser.fromCursor. An empty
     * table yields an empty list, and the finally block closes the cursor even when mapping
     * throws.
     */
    public ArrayList<SubUser> querySubUsers() {
        Cursor cursor = null;
        try {
            cursor = query();
            ArrayList<SubUser> subUsers = new ArrayList<>();
            while (cursor.moveToNext()) {
                SubUser subUser = SubUser.fromCursor(cursor);
                subUsers.add(subUser);
            }
            return subUsers;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void insertSubUser(SubUser subUser) {
        bulkInsert(getContentValues(subUser));
    }

    public void updateSubUser(SubUser subUser) {
        update(getContentValues(subUser), SubUserDBInfo.COL_SubUserId + "=" + subUser.SubUserId);
    }
    /**
     * Negative counts are raised to 0, so -3 is stored as 0. The SubUserId is written back with
     * the same value the row is matched on.
     */
    public void updateSubUserUnread(int sudUserId, int unread) {
        if (unread < 0) unread = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put(SubUserDBInfo.COL_SubUserId, sudUserId);
        contentValues.put(SubUserDBInfo.COL_UnreadCount, unread);
        update(contentValues, SubUserDBInfo.COL_SubUserId + "=" + sudUserId);
    }

    public void clear() {
        synchronized (DataProvider.DBLock) {
            delete(null, null);
        }
    }
    /**
     * Replaces the cached list in one pass. A null or empty list returns before the delete, so the
     * old rows stay. Otherwise every row is deleted, and the placeholder goes first in the insert
     * array, ahead of the given sub-users in their list order.
     */
    public void insertSubUser(ArrayList<SubUser> subUserList) {
        synchronized (SubUserHelper.class) {
            if (subUserList == null || subUserList.size() == 0) return;
            delete(null, null);
            ArrayList<ContentValues> cvList = new ArrayList<>();
            SubUser allSubUser = new SubUser();
            // SubNickName is declared not null, so the placeholder gets the name 全部 (all); SubAge
            // is set to an empty string.
            allSubUser.SubNickName = "全部";
            allSubUser.SubAge = "";
            cvList.add(getContentValues(allSubUser));
            for (SubUser subUser : subUserList) {
                ContentValues item = getContentValues(subUser);
                cvList.add(item);
            }
            ContentValues values[] = new ContentValues[cvList.size()];
            bulkInsert(cvList.toArray(values));
        }
    }

    /**
     * Maps the eight data columns by name; _id is left to the autoincrement key.
     */
    private ContentValues getContentValues(SubUser subUser) {
        ContentValues cv = new ContentValues();
        cv.put(SubUserDBInfo.COL_SubUserId, subUser.SubUserId);
        cv.put(SubUserDBInfo.COL_UserId, subUser.UserId);
        cv.put(SubUserDBInfo.COL_SubGender, subUser.SubGender);
        cv.put(SubUserDBInfo.COL_SubAge, subUser.SubAge);
        cv.put(SubUserDBInfo.COL_SubNickName, subUser.SubNickName);
        cv.put(SubUserDBInfo.COL_SubType, subUser.SubType);
        cv.put(SubUserDBInfo.COL_IsPrimary, subUser.IsPrimary);
        cv.put(SubUserDBInfo.COL_UnreadCount, subUser.UnreadCount);
        return cv;
    }

    public static final class SubUserDBInfo {
        public static final String DB_TABLE = "subuser";
        // Columns
        public static final String COL_ID = "_id";
        public static final String COL_SubUserId = "SubUserId";
        public static final String COL_UserId = "UserId";
        public static final String COL_SubGender = "SubGender";
        public static final String COL_IsPrimary = "IsPrimary";
        public static final String COL_UnreadCount = "UnreadCount";
        public static final String COL_SubAge = "SubAge";
        public static final String COL_SubType = "SubType";
        public static final String COL_SubNickName = "SubNickName";

        /**
         * SubUserId is UNIQUE and not null, so each sub-user id can occupy at most one row.
         */
        public static final String CREATE_TABLE_SQL = "create table " + DB_TABLE + " ("
                + COL_ID + " integer primary key autoincrement, "
                + COL_SubUserId + " integer not null UNIQUE,"
                + COL_UserId+ " integer not null,"
                + COL_SubGender + " integer not null,"
                + COL_IsPrimary + " integer not null,"
                + COL_UnreadCount + " integer not null,"
                + COL_SubAge + " text,"
                + COL_SubType + " text,"
                + COL_SubNickName + " text not null"
                + ");";
        public static final String DROP_TABLE_SQL = "drop table IF EXISTS " + DB_TABLE;
    }
}
