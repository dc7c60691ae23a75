/*
 * Shows the chosen local photos one per page in a swipeable pager, keeps a "current/total" counter
 * in step with the page, and lets the user delete the photo on screen. The list arrives as a
 * parcelable extra and deletions change it in place. The overridden finish always hands the list
 * back with RESULT_OK, whether the user taps done, deletes the last photo or leaves some other way
 * that calls finish.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览已选的本地图片，可删除其中的图片；返回时把剩下的列表（INTENT_KEY_LOCALITEMS）交回选图的界面。
 */
public class ViewLocalImageActivityPatient extends PatientBaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_LOCALITEMS = "INTENT_KEY_LOCALITEMS";
    public static final String EXTRA_INDEX = "img_path_index";

    /**
     * Shared by the adapter, the counter and finish; never null after onCreate, because a missing
     * extra becomes an empty list.
     */
    ArrayList<LocalPhotoItem> mItems;
    ViewPager mPager;
    TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_local_image);
        mItems = getIntent().getParcelableArrayListExtra(INTENT_KEY_LOCALITEMS);
        if (mItems == null) {
            mItems = new ArrayList<LocalPhotoItem>();
        }
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so after a delete no page keeps showing the removed photo.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // The item holds a plain file path, so a file scheme is put in front to give the
                // loader a URI.
                AsyncImageLoader.load("file://" + mItems.get(position).path, photoView, R.drawable.image_default);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        // Needed for the start: setting index 0 is no page change, so onPageSelected would not run
        // and the counter would stay blank.
        showIndex();
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    private void showIndex() {
        // Example: on the second of three photos the text is "2/3"; with no photos it is "0/0".
        mTvIndex.setText(mItems.isEmpty() ? "0/0" : (mPager.getCurrentItem() + 1) + "/" + mItems.size());
    }

    @Override
    public void onClick(View v) {
        // Delete removes the photo on the current page and returns while photos remain; once the
        // list is empty it falls through to finish. Any other click, and delete on an empty list,
        // finishes at once. Example: deleting the only photo closes the screen with an empty list
        // as the result.
        if (v.getId() == R.id.btn_delete && !mItems.isEmpty()) {
            mItems.remove(mPager.getCurrentItem());
            mPager.getAdapter().notifyDataSetChanged();
            showIndex();
            if (!mItems.isEmpty()) {
                return;
            }
        }
        finish();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(INTENT_KEY_LOCALITEMS, mItems);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
