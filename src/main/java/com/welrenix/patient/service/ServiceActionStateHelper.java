/*
 * Records in a local SQLite table the state of background actions, each identified by a
 * ServiceActionEnum value and optionally an extra text key. A helper instance is bound to one
 * action and extra. addServiceAction replaces the matching rows with a new state, getActionState
 * reads the first matching state back, and remove empties the table. All three methods run under
 * one per-instance lock, so calls on the same instance do not interleave, while separate instances
 * share only the database. ServiceActionDBInfo holds the table's column names and its create and
 * drop statements.
 */
package com.welrenix.patient.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.patient.provider.DBHelper;

/**
 * 记录服务行为的状态 和 异常情况
 */
public class ServiceActionStateHelper {

    DBHelper mDBHelper;
    Context  mContext;
    ServiceActionEnum mServiceAction;
    private String mExtraCol;
    /**
     * The lock belongs to each instance, so two helpers for the same action do not block each
     * other.
     */
    private final Object LOCK = new Object();

    private static ServiceActionStateHelper sinleInstance = null;

    public  ServiceActionStateHelper(Context context,ServiceActionEnum serviceAction)
    {
      mDBHelper = DBHelper.newInstance(context);
      mContext = context;
      mServiceAction = serviceAction;
    }

    public ServiceActionStateHelper(Context context,ServiceActionEnum serviceAction,String extraCol)
    {
        this(context,serviceAction);
        mExtraCol = extraCol;
    }

    /**
     * Looks up the state of the action this helper was built with, also matching on its extra key
     * if one was given.
     */
    public ActionStateEnum getServiceActionState()
    {
        return getActionState(mServiceAction);
    }

    /**
     *  移除
     */
    public boolean remove() {
        synchronized (LOCK)
        {
            try {
                SQLiteDatabase sdb = mDBHelper.getWritableDatabase();
                // A null where clause deletes every row, including those of other actions and
                // extras, not only this helper's.
                sdb.delete(ServiceActionDBInfo.DB_TABLE,null,null);
                return true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * 添加一个记录来代表服务的状态
     * @param actionState 服务的状态
     * @return 是否成功
     */
    public boolean addServiceAction(ActionStateEnum actionState)
    {
        synchronized (LOCK)
        {
            SQLiteDatabase sdb = mDBHelper.getWritableDatabase();
            try {
                // Calls getActionState, which takes the same lock again. Java monitors are
                // reentrant, so this does not deadlock. The lookup runs before the transaction
                // begins.
                ActionStateEnum  existsState = getActionState(mServiceAction);
                sdb.beginTransaction();
                // Matching rows of this action are removed before the new row is added. Rows of
                // other actions stay.
                if(existsState.getValue() != ActionStateEnum.NONE.getValue())
                {
                  // With no extra, every row of this action is deleted whatever its extra. With an
                  // extra, only rows matching both the action and the extra are deleted.
                  if(TextUtils.isEmpty(mExtraCol))
                  {
                    sdb.delete(ServiceActionDBInfo.DB_TABLE, ServiceActionDBInfo.ACTION_NAME + " = ?", new String[]{mServiceAction.getValue()+""});
                  }else {
                    sdb.delete(ServiceActionDBInfo.DB_TABLE, ServiceActionDBInfo.ACTION_NAME + " = ? and " + ServiceActionDBInfo.ACTION_EXTRA + " = ?", new String[]{mServiceAction.getValue()+"", mExtraCol});
                  }
                }
                ContentValues insertValues = new ContentValues();
                insertValues.put(ServiceActionDBInfo.ACTION_NAME,mServiceAction.getValue());
                insertValues.put(ServiceActionDBInfo.ACTION_STATE, actionState.getValue());
                // A null extra is stored as NULL, which the nullable action_extra column allows.
                insertValues.put(ServiceActionDBInfo.ACTION_EXTRA,mExtraCol);
                sdb.insert(ServiceActionDBInfo.DB_TABLE,null,insertValues);
                sdb.setTransactionSuccessful();
                return true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                return false;
            }finally {
                // If setTransactionSuccessful was not reached, ending the transaction rolls back
                // the delete and the insert together.
                sdb.endTransaction();
            }
        }

    }



    /**
     * 获取一个服务的状态
     * @return 服务的状态
     */
    public ActionStateEnum getActionState(ServiceActionEnum actionEnum)
    {
        synchronized (LOCK){
            Cursor cursor = null;
            String SQL = "SELECT action_state from "+ ServiceActionDBInfo.DB_TABLE +"  where  " + ServiceActionDBInfo.ACTION_NAME + " =  ?";
            String[] parame;
            // extra 为空 则不关联于extra的匹配
            if(!TextUtils.isEmpty(mExtraCol))
            {
                // Example: for ACTION_GETMYQUESTION with extra "5" the bound parameters are {"2",
                // "5"}; without an extra only {"2"} is bound.
                SQL = SQL + " and "+ ServiceActionDBInfo.ACTION_EXTRA + " = ?";
                parame = new String[]{actionEnum.getValue()+"",mExtraCol};
            }else {
                parame = new String[]{actionEnum.getValue()+""};
            }

            try {
                SQLiteDatabase db = mDBHelper.getReadableDatabase();
                cursor = db.rawQuery(SQL, parame);
                // Only the first matching row is read, and its integer is mapped back through
                // ActionStateEnum.valueOf. No matching rows falls through to NONE, and a query
                // error yields FAIL.
                while (cursor.moveToNext()) {
                    return ActionStateEnum.valueOf(cursor.getInt(0));
                }
            } catch (SQLiteException e) {
                return  ActionStateEnum.FAIL;
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return ActionStateEnum.NONE;
        }
    }

    /**
     * 能代表一个后台服务的枚举
     */
    public enum ServiceActionEnum
    {
        /**
         * These numbers are what the action_name column stores, so they must not change while rows
         * written with them exist.
         */
        ACTION_GETSUBUSER(1),
        ACTION_GETMYQUESTION(2);

        ServiceActionEnum(int value)
        {
            this.value = value;
        }

        int value ;
        public  int getValue()
        {
            return value;
        }
    }


    public static final class ServiceActionDBInfo
    {
        public static final String DB_TABLE = "service_action";
        public static final String ACTION_NAME = "action_name";
        public static final String ACTION_EXTRA = "action_extra";
        public static final String ACTION_STATE = "action_state";
        public static final String ID = "_id";
        /**
         * action_name holds the enum's number as an integer, not its name, and action_extra is the
         * only column that allows NULL.
         */
        public static final String CREATE_TABLE_SQL="create table "+DB_TABLE+" ("+
                ID+" integer primary key autoincrement, "+
                ACTION_STATE+" integer not null," +
                ACTION_EXTRA +" text,"+
                ACTION_NAME +" integer not null"+ ");";

        public static final String DROP_TABLE_SQL = "drop table IF EXISTS "+DB_TABLE;

    }

}
