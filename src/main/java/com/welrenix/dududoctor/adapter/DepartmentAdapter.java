/*
 * Shows departments one text row each, from a list that addDataAfterClean replaces as a whole.
 */
package com.welrenix.dududoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.entity.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表 (4.x 首页的科室选择), 一行一个科室名
 */
public class DepartmentAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Department> mData;

    public DepartmentAdapter(Context context, List<Department> data) {
        mContext = context;
        // The caller's list is kept as it is, not copied, so later changes to it appear after the
        // next notifyDataSetChanged. A null list starts the adapter empty.
        mData = data == null ? new ArrayList<Department>() : data;
    }

    public void addDataAfterClean(List<Department> data) {
        // Clearing first means a call with null or an empty list leaves the view empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The department id becomes the row id, so ids follow the data rather than the position.
        return mData.get(position).DepartmentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its text is written again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_department_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_department)).setText(mData.get(position).DepartmentName);
        return convertView;
    }
}
