/*
 * Backs a grid of photos: each cell shows an ImageInfo's thumbnail_pic, loaded asynchronously
 * through AsyncImageLoader, and its image_tag in a label that is hidden when the tag is empty.
 * Cells are recycled through a ViewHolder stored as the view's tag. The list passed to the
 * constructor is held by reference, so getCount and getView reflect its current contents, while
 * orgImgArray holds the original_pic values taken once at construction.
 */
package com.welrenix.library.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.library.R;
import com.welrenix.dududoctor.corelib.entity.ImageInfo;
import com.welrenix.library.network.AsyncImageLoader;

import java.util.ArrayList;

public class ImageInfoAdapter extends BaseAdapter
{
    ArrayList<ImageInfo> imageInfos;
    Context context;
    String[] orgImgArray;

    public ImageInfoAdapter(Context context, ArrayList<ImageInfo> imageInfos)
    {
        this.imageInfos = imageInfos;
        this.context = context;
        // 处理原图地址
        orgImgArray = getImagePathArray(imageInfos);
    }

    @Override
    public int getCount()
    {
        return imageInfos.size();
    }

    @Override
    public ImageInfo getItem(int pos)
    {
        return imageInfos.get(pos);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int postion, View itemView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A fresh cell is inflated and its child views are looked up once; a recycled cell reuses
        // the holder saved in its tag, which avoids repeated findViewById calls.
        if (itemView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.item_gridphoto_selected,
                    null);

            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) itemView.getTag();
        }
		
		/* 继续初始化控件 */
        ImageInfo imageInfo = getItem(postion);

        initImage(viewHolder.imageView, imageInfo.thumbnail_pic);

        if (!TextUtils.isEmpty(imageInfo.image_tag))
        {
            viewHolder.tvTag.setText(imageInfo.image_tag);
            viewHolder.tvTag.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tvTag.setVisibility(View.GONE);
        }

        return itemView;
    }

    private void initImage(ImageView imgView, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // Clearing the bitmap first keeps a recycled cell from showing the previous item's
            // picture while the new one loads; with an empty url the view is left as it was.
            imgView.setImageBitmap(null);
            AsyncImageLoader.load(url, imgView);
        }
    }

    private String[] getImagePathArray(ArrayList<ImageInfo> imageInfos)
    {
        int i = 0;
        // The array is sized to the list, so index i holds the original_pic of item i; an empty
        // list yields an empty array.
        String[] imagePathArray = new String[imageInfos.size()];
        for (ImageInfo imageInfo : imageInfos)
        {
            imagePathArray[i++] = imageInfo.original_pic;
        }
        return imagePathArray;
    }

    private class ViewHolder
    {
        public ImageView imageView;
        public TextView tvTag;

        public ViewHolder(View itemView)
        {
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
