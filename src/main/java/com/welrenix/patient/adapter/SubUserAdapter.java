/*
 * Lists sub-users as single-text rows showing each nickname, using the CACHE, mInflater and
 * getItem of BaseSubUserAdapter. Two lookups scan CACHE in index order: one tests whether a
 * nickname is already taken, and the other finds the sub-user flagged primary.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubUser;

public class SubUserAdapter extends BaseSubUserAdapter {

    public SubUserAdapter(Context context){
        super(context);
    }

    /**
     * Uses an exact, case-sensitive equals on SubNickName and stops at the first match; an empty
     * cache gives false.
     */
    public boolean isExists(String subUserName){
        boolean isExists = false;
        int cacheSize = CACHE.size();
        SubUser subUser;
        for (int i = 0; i < cacheSize; i++) {
            int key = CACHE.keyAt(i);
            subUser = CACHE.get(key);
            if (subUser.SubNickName.equals(subUserName)) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    /**
     * Returns the first entry in index order with IsPrimary equal to 1, or null if there is none.
     */
    public SubUser getPrimarySubUser(){
        SubUser primaryUser = null;
        int cacheSize = CACHE.size();
        SubUser subUser;
        for (int i = 0; i < cacheSize; i++) {
            int key = CACHE.keyAt(i);
            subUser = CACHE.get(key);
            if (subUser.IsPrimary == 1) {
                primaryUser = subUser;
                break;
            }
        }
        return primaryUser;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params while the list itself
        // attaches the row.
        return mInflater.inflate(R.layout.item_common_text, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The item layout's root must be a TextView; the sub-user is fetched by the cursor's
        // current position.
        SubUser subUser = getItem(cursor.getPosition());
        TextView textView = (TextView)view;
        textView.setText(subUser.SubNickName);
    }
}
