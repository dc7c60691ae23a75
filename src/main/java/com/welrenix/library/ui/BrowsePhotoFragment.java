/*
 * Shows local image files in a ViewPager, one file per page, and reports the current page and the
 * page count to the host activity, which must implement OnBrowsePhotoListener. newInstance copies
 * the intent's extras into the arguments. onCreateView reads the paths and the start index from
 * them, builds the adapter over mPaths, reports the first page itself, and reports each later page
 * through the page listener.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.library.R;

/**
 * 浏览本地图片：一张（"img_path"）或一组（"img_path_array"，从 "img_path_index" 开始），左右滑动翻页。
 * 每翻到一页告诉宿主 Activity 第几张、共几张。
 */
public class BrowsePhotoFragment extends Fragment {

    public interface OnBrowsePhotoListener {
        void onBrowsePhoto(int index, int count);
    }

    private String[] mPaths;
    private OnBrowsePhotoListener mOnBrowsePhotoListener;

    /**
     * 参数取自打开浏览页的 Intent 的 extras
     */
    public static BrowsePhotoFragment newInstance(Intent intent) {
        BrowsePhotoFragment fragment = new BrowsePhotoFragment();
        // A new Bundle keeps the arguments separate from the intent's own extras object; an intent
        // without extras gives empty arguments.
        Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with ClassCastException.
        mOnBrowsePhotoListener = (OnBrowsePhotoListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.fragment_browse_photo, container, false);
        Bundle args = getArguments();
        // The array wins; when it is absent, the single path becomes a one-item array, which holds
        // null if that key is absent too.
        mPaths = args.getStringArray("img_path_array");
        if (mPaths == null) {
            mPaths = new String[]{args.getString("img_path")};
        }
        // The index is clamped into range: with 3 paths, 5 becomes 2 and -1 becomes 0.
        final int index = Math.max(0, Math.min(args.getInt("img_path_index", 0), mPaths.length - 1));
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mOnBrowsePhotoListener.onBrowsePhoto(position, mPaths.length);
            }
        });
        viewPager.setCurrentItem(index, false);
        // Reports the start page directly, so the host gets a position and count before any swipe.
        mOnBrowsePhotoListener.onBrowsePhoto(index, mPaths.length);
        return viewPager;
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = mPaths[position];
            // A null path leaves the page empty instead of failing.
            if (path != null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Decoded from the path with the screen's pixel width and height and the degree
                // read by ImageUtils.readPictureDegree.
                imageView.setImageBitmap(ImageUtils.getBitmapFromPath(path, ImageUtils.readPictureDegree(path), dm.widthPixels, dm.heightPixels));
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
