/*
 * Shows the selected local photos as grid thumbnails: each cell is inflated from
 * item_gridphoto_selected and filled by AsyncImageLoader from the photo's file path. The adapter
 * works directly on the list it is given. replace and addItem change what it shows, but neither
 * notifies observers, so callers must call notifyDataSetChanged afterwards.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;

import java.util.ArrayList;

/**
 * 已选的本地图片（缩略图网格）
 */
public class PhotoSelectedAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null, in which case getCount reports 0.
     */
    private ArrayList<LocalPhotoItem> mItems;

    public PhotoSelectedAdapter(Context context, ArrayList<LocalPhotoItem> items) {
        mContext = context;
        mItems = items;
    }

    /** 换成新的已选列表（列表对象本身被持有） */
    public void replace(ArrayList<LocalPhotoItem> items) {
        mItems = items;
    }

    public void addItem(LocalPhotoItem item) {
        // Adds to the held list, so any caller sharing that list sees the new item too.
        mItems.add(item);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public LocalPhotoItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridphoto_selected, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
        AsyncImageLoader.load("file://" + getItem(position).path, imageView, R.drawable.image_default);
        return convertView;
    }
}
