/*
 * Shows the guide as three swipeable pages of GuideItemFragment, with an indicator image whose
 * drawable follows the selected page. The indicator is visible with its own dot image on the first
 * two pages and hidden on the third, where GuideItemFragment shows its own buttons.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;

public class GuideActivity extends ActionBarActivity implements View.OnClickListener{

    ViewPager mImgPager;
    ImageView mGuideDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mImgPager = (ViewPager) findViewById(R.id.view_imgpager);

        mImgPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mImgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    mGuideDot.setVisibility(View.VISIBLE);
                    mGuideDot.setImageResource(R.drawable.guide01_dot);
                }
                else if(position == 1) {
                    mGuideDot.setVisibility(View.VISIBLE);
                    mGuideDot.setImageResource(R.drawable.guide02_dot);
                }else {
                    mGuideDot.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mGuideDot = (ImageView) findViewById(R.id.img_guide_indicator);
    }


    @Override
    public void onClick(View view) {
        // Stores the current version code under "VersionCode".
        int versionCode = DeviceUtils.getVersionCode(this);
        LocalConfig.putInt("VersionCode", versionCode);
    }

    /**
     * Creates each page by position through GuideItemFragment.newInstance; FragmentPagerAdapter
     * keeps the fragments it has created, so getItem runs once per position while the manager
     * holds them.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GuideItemFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Three pages match GuideItemFragment's cases: positions 0 and 1, and the final page
            // that carries the buttons.
            return 3;
        }
    }

}
