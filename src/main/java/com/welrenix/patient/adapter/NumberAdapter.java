/*
 * Shows a run of consecutive integers as text rows, where the row at position p shows min plus p.
 * For example, a start of 1 and a length of 12 give rows 1 to 12.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrenix.patient.R;

public class NumberAdapter extends BaseAdapter {
	Context mContext = null;
	int mHeight = 50;
	int min = 0;
	int length = 0;
	int len = 0;
	
	public NumberAdapter(Context context, int startIndex, int len) {
		mContext = context;
		min = startIndex;
		length = len;
	}
	
	public void setLength(int len)
	{
		// Changes the row count without notifying the list.
		length = len;
	}


	@Override
	public int getCount() {
		return length;
	}

	@Override
	public Object getItem(int position) {
		// Builds a new row view for the position instead of returning data, so each call inflates
		// a fresh view.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String num = String.valueOf(min + position);
		TextView t = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_text, null);
		}
		// The cast requires the root of item_common_text to be a TextView.
		t = (TextView) convertView;
		t.setText(num);
		return convertView;
	}
}
