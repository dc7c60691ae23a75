/*
 * Reads and writes the department table through a ContentProvider, picking the patient or doctor
 * authority from the client type. Writes take the shared provider lock, and a list of Department
 * entities becomes ContentValues for one bulk insert. Reads come back as a CursorLoader, as a
 * Department built from an already positioned cursor, or as a single name looked up by id.
 */
package com.welrenix.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.welrenix.dududoctor.ask.entity.Department;

import java.util.ArrayList;

public class DepartmentDataHelper extends BaseDataHelper{
    String mClientType;

    public DepartmentDataHelper(Context context, String clientType) {
        super(context);
        mClientType = clientType;
    }

    @Override
    public Uri getUri() {
        // Only the exact string "user" selects the patient URI; any other value, null included,
        // selects the doctor URI.
        return "user".equals(mClientType) ?
                PatientDataProvider.CONTENT_URI_DEPARTMENT
                : DoctorDataProvider.CONTENT_URI_DEPARTMENT;
    }

    /**
     * 获取所有科室的Loader
     */
    public CursorLoader getCursorLoader(){
        return new CursorLoader(mContext, getUri(), null, null, null, null);
    }

    /**
     * 清空科室表
     */
    public void clear() {
        synchronized (DoctorDataProvider.DBLock) {
            // A null where clause deletes every row.
            delete(null, null);
        }
    }

    /**
     * 批量插入科室数据
     */
    public void insert(ArrayList<Department> departments){
        synchronized (DoctorDataProvider.DBLock) {
            // A null or empty list does nothing, so no empty bulk insert or change notification
            // happens.
            if (departments != null && departments.size() != 0) {
                ArrayList<ContentValues> contentValueses = new ArrayList<>();
                for (Department department : departments) {
                    contentValueses.add(getContentValues(department));
                }
                ContentValues[] contentArray = new ContentValues[contentValueses.size()];
                bulkInsert(contentValueses.toArray(contentArray));
            }
        }
    }

    /**
     * 由Cursor获取Department对象
     */
    public Department getDepartmentFromCursor(Cursor cursor){
        Department dep = null;
        // Reads the row the cursor is already on and does not move it; returns null for a null or
        // empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            dep = new Department();
            dep.DepartmentId = cursor.getInt(cursor.getColumnIndex(DepartmentDBInfo.DEPARTMENTID));
            dep.DepartmentName = cursor.getString(cursor.getColumnIndex(DepartmentDBInfo.DEPARTMENTNAME));
            dep.ParentId = cursor.getInt(cursor.getColumnIndex(DepartmentDBInfo.PARENTID));
        }
        return dep;
    }

    /**
     * 由Department对象生成ContentValues,用于数据库插入
     */
    private ContentValues getContentValues(Department department){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DepartmentDBInfo.DEPARTMENTID, department.DepartmentId);
        contentValues.put(DepartmentDBInfo.DEPARTMENTNAME, department.DepartmentName);
        contentValues.put(DepartmentDBInfo.PARENTID, department.ParentId);
        return contentValues;
    }

    public String getDepartmentName(int departmentId) {
        // The int id is appended straight into the selection, e.g. 12 gives department_id=12; the
        // name from the first matching row is returned, or null if there is none.
        Cursor cur = mContext.getContentResolver().query(getUri(), null, DepartmentDBInfo.DEPARTMENTID + "=" + departmentId, null, null);
        String name = null;
        if (cur != null && cur.moveToFirst())
            name = cur.getString(cur.getColumnIndex(DepartmentDBInfo.DEPARTMENTNAME));
        if (cur != null)
            cur.close();

        return name;
    }

    public static final class DepartmentDBInfo {
        public static final String DB_TABLE = "department";
        public static final String ID = "_id";
        /**
         * department_id has no UNIQUE constraint, so inserting the same department twice stores
         * two rows instead of replacing one.
         */
        public static final String DEPARTMENTID = "department_id";
        public static final String DEPARTMENTNAME = "department_name";
        public static final String PARENTID = "ParentId";

        public static final String CREATE_TABLE_SQL = "create table " + DB_TABLE
                + " (" + ID + " integer primary key autoincrement, "
                + DEPARTMENTID + " integer ," + PARENTID + " integer ,"
                + DEPARTMENTNAME + " text not null);";
        public static final String DROP_TABLE_SQL = "drop table IF EXISTS " + DB_TABLE;
    }
}
