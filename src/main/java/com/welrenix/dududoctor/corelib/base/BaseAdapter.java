/*
 * Supplies the ListView adapter plumbing over a typed list and leaves only building each row's
 * view to subclasses.
 */
package com.welrenix.dududoctor.corelib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/FlowLayout用的Adapter: 子类在getBaseConvertView中创建每一项的View
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> datas;

    public BaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The caller's list is kept as given, not copied. A null list becomes an empty one, so
        // getCount never fails on it.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getBaseConvertView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed through untouched, so recycling rows is up to getBaseConvertView.
        return getBaseConvertView(position, convertView, parent);
    }
}
