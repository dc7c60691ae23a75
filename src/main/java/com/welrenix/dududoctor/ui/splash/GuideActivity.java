/*
 * Shows the guide images in a ViewPager and changes a dot image and a start button as the page
 * changes. Clicking the button saves that the guide was seen and opens the main page. The pager
 * adapter creates one full-size ImageView per page from GUIDE_PHOTOS and removes it when the pager
 * drops that page.
 */
package com.welrenix.dududoctor.ui.splash;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;

/**
 * 引导页：三页图片，前两页有圆点指示，最后一页点“立即体验”后记下已看过引导页并进入主页。
 */
public class GuideActivity extends DuduDoctorBaseActivity {
    /**
     * The page count comes from this array. The dot switch handles positions 0 and 1 only and
     * hides the dot from position 2 onwards.
     */
    private static final int[] GUIDE_PHOTOS = {R.drawable.guide01_photo, R.drawable.guide02_photo, R.drawable.guide03_photo};

    ViewPager mImgPager;
    ImageView mGuideDot;
    Button mBtnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mImgPager = (ViewPager) findViewById(R.id.view_imgpager);
        mGuideDot = (ImageView) findViewById(R.id.img_guide_indicator);
        mBtnStart = (Button) findViewById(R.id.btn_start);

        mImgPager.setAdapter(new GuidePagerAdapter());
        mImgPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call onPageSelected for the first page it shows, so the dot
                // and button states on first display come from the layout.
                if (position == 0) {
                    mGuideDot.setVisibility(View.VISIBLE);
                    mGuideDot.setImageResource(R.drawable.guide01_dot);
                } else if (position == 1) {
                    mGuideDot.setVisibility(View.VISIBLE);
                    mGuideDot.setImageResource(R.drawable.guide02_dot);
                } else {
                    mGuideDot.setVisibility(View.GONE);
                }
                // With three photos the button is visible only at position 2.
                mBtnStart.setVisibility(position == GUIDE_PHOTOS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a quick second tap from saving again and
                // opening the main page twice.
                v.setEnabled(false);
                // The flag is saved before leaving, so the guide counts as seen even if the main
                // page is closed right away.
                LocalPublicConfig.getInstance().saveGuidePageShowed();
                SplashActivity.toMainPage(GuideActivity.this);
            }
        });
    }

    private static class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return GUIDE_PHOTOS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_PHOTOS[position]);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the same view that instantiateItem added keeps the container from holding
            // pages the pager has dropped.
            container.removeView((View) object);
        }
    }
}
