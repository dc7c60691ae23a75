/*
 * Stores family-member (sub-user) records in one local SQLite table through a private
 * SQLiteOpenHelper. Most methods open a database from the helper, run one query or change, then
 * close both database and helper, so no connection stays open between calls. query is the
 * exception: it returns an open cursor, which getAllData and getAllName walk and close. Rows read
 * back become SubUser objects whose owner id comes from the current session, not the stored UserId
 * column. updateSubUser inserts or updates keyed on SubUserId.
 */
package com.welrenix.patient.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.SubUser;

import java.util.ArrayList;

/**
 * 家庭成员数据库
 */
public class SubUserRecord{
	
	private final String DB_NAME="subuser.db";
    private final String TABLE_NAME="subuser";
	/**
	 * Raising this triggers onUpgrade, which drops the table and so loses every stored row.
	 */
	private final int VERSION=1;

	private Context context;
	private SQLiteOpenHelper mOpenHelper;
	
	public SubUserRecord(Context cont){
		context = cont;
        mOpenHelper = new DBHelper(context);
	}
	/**
	 * Inner (non-static) so it can read the outer class's DB_NAME, TABLE_NAME and VERSION.
	 */
	private class DBHelper extends SQLiteOpenHelper{
		public DBHelper(Context context,String name){
			super(context, name, null, VERSION);
		}
		public DBHelper(Context context){
			this(context, DB_NAME);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			  // Only _id is a key; nothing in the schema stops two rows sharing a SubUserId, so
			  // repeated insertSubUser calls can create duplicates.
			  db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (_id integer primary key autoincrement, " +
	                    "SubUserId integer, " +
	                    "UserId integer, " +
	                    "SubAge varchar(32), " +
	                    "SubNickName varchar(512), " +
                        "IsPrimary integer, " +
                        "SubGender integer)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			 // No migration: the old table and its data are discarded and an empty one is created.
			 db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
			 onCreate(db);
		}
	}
	public void close(){
		if(mOpenHelper!=null){
			// The helper is nulled here, so any other method called on this object afterwards
			// dereferences null and throws.
			mOpenHelper.close();
			mOpenHelper=null;
		}
	}
	public void clearAllData(){
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        // A null where clause deletes all rows.
        db.delete(TABLE_NAME, null, null);
		db.close();
		mOpenHelper.close();
	}
	/**
	 * The caller owns the returned cursor and must close it; the helper is closed first, then a
	 * database is opened again for this query.
	 */
	public Cursor query(){
		mOpenHelper.close();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        return db.query(TABLE_NAME, null, null, null,null, null, null);
	}
	
	/**
	 * 判断家庭成员是否存在
	 */
	public boolean isSubUserExist(int userId){
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        Cursor result = db.query(TABLE_NAME, null, "SubUserId=?", new String[]{String.valueOf(userId)}, null, null, null);
        boolean res;
        // True when at least one row has this SubUserId, whether it is the only match or one of
        // several.
        if(!result.moveToFirst()){
            res=false;
        }else{
            res=true;
        }
        result.close();
        db.close();
        mOpenHelper.close();
        return res;
	}
	
	/**
	 * 判断主账户是否存在
	 */
	public boolean isPrimaryExist(){
		boolean res= false;
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        // Matches rows whose IsPrimary column equals the literal 1; other nonzero values do not
        // count.
        Cursor cur = db.query(TABLE_NAME, null, "IsPrimary=1", null,null, null, null);
        if(cur.moveToFirst()){
        	res=true;
        }
        cur.close();
        db.close();
        mOpenHelper.close();
		return res;
	}
	
	/**
	 * 获得选中的子账户
	 */
	public SubUser getSelSubUser(int subUserId){
		// Stays null when no row matches; with duplicate ids only the first row returned is used.
		SubUser subUser = null;
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        Cursor cur = db.query(TABLE_NAME, null, "SubUserId=?", new String[]{String.valueOf(subUserId)},null, null, null);
        if(cur.moveToFirst()){
        	int gender = cur.getInt(cur.getColumnIndex("SubGender"));
        	String aga = cur.getString(cur.getColumnIndex("SubAge"));
        	String nickname = cur.getString(cur.getColumnIndex("SubNickName"));
        	int id = cur.getInt(cur.getColumnIndex("SubUserId"));
        	int isPrimary = cur.getInt(cur.getColumnIndex("IsPrimary"));
        	// Owner id is taken from the session, so the stored UserId column is ignored when
        	// reading.
        	subUser = new SubUser(id,LocalSessionManager.getInstance().getSession().mUserId, gender, aga, nickname, isPrimary);
        }
        cur.close();
        db.close();
        mOpenHelper.close();
		return subUser;
	}
	
	public ArrayList<SubUser> getAllData(){
		ArrayList<SubUser> objList = new ArrayList<SubUser>();
		Cursor cur = query();
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cur.moveToFirst();
        while(!cur.isAfterLast()){
            int gender = cur.getInt(cur.getColumnIndex("SubGender"));
            String aga = cur.getString(cur.getColumnIndex("SubAge"));
            String nickname = cur.getString(cur.getColumnIndex("SubNickName"));
            int id = cur.getInt(cur.getColumnIndex("SubUserId"));
            int isPrimary = cur.getInt(cur.getColumnIndex("IsPrimary"));
            SubUser subUser = new SubUser(id,LocalSessionManager.getInstance().getSession().mUserId, gender, aga, nickname, isPrimary);
            objList.add(subUser);
            cur.moveToNext();
        }
        if(cur != null) {
            cur.close();
        }
		return objList;
	}

	public ArrayList<String> getAllName(){
		ArrayList<String> objList = new ArrayList<String>();
		Cursor cur = query();
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			// Only nicknames are collected, in the same row order that getAllData uses.
			String name = cur.getString(cur.getColumnIndex("SubNickName"));
			objList.add(name);
			cur.moveToNext();
		}
		if(cur != null) {
			cur.close();
		}
		return objList;
	}

	public void insertSubUser(SubUser subUser){
		SQLiteDatabase db=mOpenHelper.getWritableDatabase();
		db.insert(TABLE_NAME, null, creataNewRecord(subUser));
		db.close();
		mOpenHelper.close();
	}
	
	public void insertSubUserList(ArrayList<SubUser> subUsers){
		SQLiteDatabase db=mOpenHelper.getWritableDatabase();
		// Each row is inserted as a separate statement with no explicit transaction around the
		// loop.
		for(int i = 0,len = subUsers.size();i<len;i++){
			SubUser subUser = subUsers.get(i);
			db.insert(TABLE_NAME, null, creataNewRecord(subUser));
		}
		db.close();
		mOpenHelper.close();
	}
	
	public void deleteSubUser(int id){
		SQLiteDatabase db=mOpenHelper.getWritableDatabase();
		String[] args = {String.valueOf(id)};
		// Removes every row with this SubUserId, including duplicates.
		db.delete(TABLE_NAME, "SubUserId=?", args);
		db.close();
		mOpenHelper.close();
	}
	
	public void updateSubUser(SubUser subUser){
		SQLiteDatabase db=mOpenHelper.getWritableDatabase();
		String[] args = {String.valueOf(subUser.SubUserId)};
		// Looks for an existing row first, so an unknown id is inserted rather than silently
		// ignored.
		Cursor cur = db.query(TABLE_NAME, null, "SubUserId=?", args,null, null, null);
		if(cur.moveToFirst()){
			// The update applies to every row with this SubUserId.
			db.update(TABLE_NAME, creataNewRecord(subUser), "SubUserId=?", args);
		}else{
			db.insert(TABLE_NAME, null, creataNewRecord(subUser));
		}
		if(cur != null) {
			cur.close();
		}
		db.close();
		mOpenHelper.close();
	}
	
	/**
	 * Maps every column except _id.
	 */
	private ContentValues creataNewRecord(SubUser subUser){
		// Keys must match the column names created in onCreate.
		ContentValues values = new ContentValues();
		values.put("SubUserId", subUser.SubUserId);
		values.put("UserId", subUser.UserId);
		values.put("SubGender", subUser.SubGender);
		values.put("SubAge", subUser.SubAge);
		values.put("SubNickName", subUser.SubNickName);
		values.put("IsPrimary", subUser.IsPrimary);
		return values;
	}
}
