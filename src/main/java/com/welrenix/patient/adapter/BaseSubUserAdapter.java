/*
 * A cursor-backed adapter base for sub-users that starts with no cursor and returns each row as a
 * SubUser built from the cursor. A cursor must be supplied later, for example with swapCursor,
 * before it has any rows.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.welrenix.patient.entity.SubUser;

public abstract class BaseSubUserAdapter extends CursorAdapter {
	protected LayoutInflater mInflater;
	public  SparseArray<SubUser> CACHE = new SparseArray<SubUser>();
	Gson gson = new Gson();
	public BaseSubUserAdapter(Context context) {
		// The false flag turns off automatic requery.
		super(context, null, false);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear(){
		CACHE.clear();
	}
	
	@Override
	public SubUser getItem(int position) {
		// CursorAdapter.getItem moves the cursor to the position and returns it, so fromCursor
		// reads that row.
		Cursor cursor = (Cursor) super.getItem(position);
		cursor.getInt(cursor.getColumnIndex("SubUserId"));
		return SubUser.fromCursor(cursor);
	}

}
