/*
 * Adapts a run of consecutive integers to a list: position p shows min + p as text in an inflated
 * TextView, and getCount returns length, which setLength can change later.
 */
package com.welrenix.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrenix.library.R;

/**
 * 数字列表适配器，显示从 min 开始的连续数字
 */
public class NumberAdapter extends BaseAdapter
{

    Context mContext = null;
    int mHeight = 50;

    int min = 0;
    int length = 0;
    int len = 0;

    public NumberAdapter(Context con, int min, int length)
    {
        mContext = con;
        this.min = min;
        this.length = length;
    }

    public void setLength(int newlen)
    {
        this.length = newlen;
    }

    @Override
    public int getCount()
    {
        return length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns a newly inflated view, not the number; getNumber gives the value for an index.
        return getView(position, null, null);
    }

    public int getNumber(int index)
    {
        return min + index;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_text, null);
        }
        // For example, min 1 and position 4 give the text "5".
        String text = String.valueOf(min + position);

        TextView layout = (TextView) convertView;
        layout.setText(text);
        return convertView;
    }

}
