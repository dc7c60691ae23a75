/*
 * A list adapter that shows App entries in rows inflated from item_app, with each row filled by
 * AppListItem.setData.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrenix.patient.R;
import com.welrenix.patient.entity.App;
import com.welrenix.patient.view.AppListItem;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter{
	ArrayList<App> mAppList;
	Context mContext;
	
	public AppAdapter(Context context, ArrayList<App> list){
		mAppList = list;
		mContext = context;
	}
	
	public void addAll(ArrayList<App> list){
		// getCount and getItem read the list directly, so it must be non-null, either passed to
		// the constructor or created here.
		if (mAppList==null) {
			mAppList = new ArrayList<App>();
		}
		// Does not call notifyDataSetChanged, so the caller must call it to refresh the list.
		mAppList.addAll(list);
	}
	
	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public App getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false);
		}
		
		// The cast requires the root of item_app to be an AppListItem; a recycled row is reused
		// without inflating again.
		AppListItem item = (AppListItem) convertView;
		item.setData(mAppList.get(position));
		return convertView;
	}

}
