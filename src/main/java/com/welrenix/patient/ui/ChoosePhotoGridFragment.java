/*
 * Photo grid for one album. show(dir) points the adapter at an album and redraws; a tap toggles
 * that photo in mChoosedItems, and after every change the whole selection is handed to the host
 * Activity. The host must implement OnPhotoChoosedListener, since onAttach casts it, and the limit
 * is read from the host's Intent at attach time. show must be called after onCreateView, which
 * creates the adapter.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.utils.DisplayImageOptions;
import com.welrenix.dududoctor.corelib.utils.LocalPhotoLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoDir;
import com.welrenix.patient.entity.LocalPhotoItem;

import java.util.ArrayList;

/**
 * 选图页的照片格子：显示一个相册的照片，点一张选中/取消，选中的照片交给宿主 Activity。
 * 可选张数取自宿主 Intent 的 "INTENT_KEY_CHOOSEIMG_COUNT"（没有时不限）。
 */
public class ChoosePhotoGridFragment extends Fragment {

    public interface OnPhotoChoosedListener {
        void onPhotoChoosed(ArrayList<LocalPhotoItem> localPhotoItems);
    }

    /**
     * 当前显示的相册，show 之前为 null
     */
    LocalPhotoDir mImageDir;
    /**
     * Kept across show calls, so photos picked in different albums accumulate; the listener
     * receives this same list object each time.
     */
    ArrayList<LocalPhotoItem> mChoosedItems = new ArrayList<LocalPhotoItem>();
    OnPhotoChoosedListener mOnPhotoChoosedListener;
    GridView mGridView;
    PhotoAdapter mAdapter;
    int mMaxChoose;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOnPhotoChoosedListener = (OnPhotoChoosedListener) activity;
        // With Integer.MAX_VALUE as the default, the size check never blocks.
        mMaxChoose = activity.getIntent().getIntExtra("INTENT_KEY_CHOOSEIMG_COUNT", Integer.MAX_VALUE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGridView = (GridView) inflater.inflate(R.layout.fragment_choose_photo_grid, container, false);
        mAdapter = new PhotoAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem needs mImageDir to be set, which holds whenever the grid has cells,
                // because getCount is 0 without it.
                LocalPhotoItem item = mAdapter.getItem(position);
                // contains and remove rely on LocalPhotoItem's equality.
                if (mChoosedItems.contains(item)) {
                    mChoosedItems.remove(item);
                } else if (mChoosedItems.size() >= mMaxChoose) {
                    UIUtils.showToast(getActivity(), String.format("最多只能选择%d张", mMaxChoose));
                    return;
                } else {
                    mChoosedItems.add(item);
                }
                // Redraws so the selection marks update, then reports the full list.
                mAdapter.notifyDataSetChanged();
                mOnPhotoChoosedListener.onPhotoChoosed(mChoosedItems);
            }
        });
        return mGridView;
    }

    public void show(LocalPhotoDir imageDir) {
        mImageDir = imageDir;
        mAdapter.notifyDataSetChanged();
    }

    private class PhotoAdapter extends BaseAdapter {
        DisplayImageOptions mOptions;

        PhotoAdapter() {
            int width = getResources().getDimensionPixelSize(R.dimen.photo_item_width);
            // Thumbnails are requested as squares the size of the photo_item_width cell.
            mOptions = new DisplayImageOptions.Builder().setWidth(width).setHeight(width).build();
        }

        @Override
        public int getCount() {
            // With no album yet, or an album without an image list, the grid is empty.
            return mImageDir == null || mImageDir.imgList == null ? 0 : mImageDir.imgList.size();
        }

        @Override
        public LocalPhotoItem getItem(int position) {
            return mImageDir.imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_choose_photo_grid, parent, false);
            }
            LocalPhotoItem item = getItem(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            // Loads the thumbnail path, passing the item's degree and the square size options to
            // the loader.
            LocalPhotoLoader.getInstance().loadImage(img, item.getThumbnailPath(), item.degree, mOptions);
            // INVISIBLE rather than GONE keeps the cell layout the same whether or not the mark
            // shows.
            convertView.findViewById(R.id.img_select).setVisibility(mChoosedItems.contains(item) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
