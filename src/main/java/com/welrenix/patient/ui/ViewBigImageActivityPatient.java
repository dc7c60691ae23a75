/*
 * Full-screen pager over the original images of the ImageInfo list from the intent. Each page is a
 * PhotoView that loads its image asynchronously with a default drawable. A 1-based "n/total"
 * counter updates on each page change and is set once for the starting index.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.ImageInfo;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看网络大图：INTENT_KEY_IMGINFOS 中的原图，可左右滑动和缩放，从 INTENT_KEY_VIEW_IMAGE_PATH_INDEX 那张开始。
 */
public class ViewBigImageActivityPatient extends PatientBaseActivity {
    /**
     * Intent keys that callers fill: the image list and the starting position.
     */
    public static final String INTENT_KEY_IMGINFOS = "INTENT_KEY_IMGINFOS";
    public static final String INTENT_KEY_VIEW_IMAGE_PATH_INDEX = "INTENT_KEY_VIEW_IMAGE_PATH_INDEX";

    ArrayList<ImageInfo> mImgInfos;
    TextView mTvIndex;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        mImgInfos = getIntent().getParcelableArrayListExtra(INTENT_KEY_IMGINFOS);
        // A missing list gives an empty pager; the counter then reads 1/0 for index 0.
        if (mImgInfos == null) {
            mImgInfos = new ArrayList<ImageInfo>();
        }
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgInfos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own PhotoView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // Loads original_pic with R.drawable.image_default as the default drawable.
                AsyncImageLoader.load(mImgInfos.get(position).original_pic, photoView, R.drawable.image_default);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the PhotoView that instantiateItem added.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra(INTENT_KEY_VIEW_IMAGE_PATH_INDEX, 0);
        pager.setCurrentItem(index);
        // Called directly because no page change fires when the pager already sits on the index,
        // as with index 0.
        showIndex(index);
    }

    private void showIndex(int position) {
        // The counter is 1-based: position 2 of 5 shows 3/5.
        mTvIndex.setText((position + 1) + "/" + mImgInfos.size());
    }
}
