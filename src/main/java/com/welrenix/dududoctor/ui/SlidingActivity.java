/*
 * Shows four inflated pages in a ViewPager above a row of indicator dots, one dot per page.
 * onCreate builds the page views, wraps them in the inner adapter and creates the dots from the
 * adapter's count, then attaches the adapter and a page-change listener. Whenever a page is
 * selected, setIndicatorPosition marks that page's dot by disabling it and enabling the rest. The
 * same call runs once at start for the initial page.
 */
package com.welrenix.dududoctor.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.ArrayList;

public class SlidingActivity extends AppCompatActivity {
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.indicator_view)
    LinearLayout mIndicatorView;
    private Adapter adapter;
    private ArrayList<ImageView> indicatorList = new ArrayList<>();
    /**
     * Only onPageSelected does work; the scroll callbacks stay empty because the dots change only
     * when the selected page changes.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setIndicatorPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding);

        LayoutInflater inflater = getLayoutInflater();
        // Binding must come before initIndicator, which adds dots to mIndicatorView and would
        // otherwise find it null.
        ButterKnife.bind(this);

        ArrayList<View> findList = new ArrayList<View>();

        /* add item */
        findList.add(inflater.inflate(R.layout.sliding_1, null));
        findList.add(inflater.inflate(R.layout.sliding_2, null));
        findList.add(inflater.inflate(R.layout.sliding_3, null));
        findList.add(inflater.inflate(R.layout.sliding_4, null));
        // The adapter is built before initIndicator because the dot count comes from
        // adapter.getCount(); four layouts give four dots.
        adapter = new Adapter(findList);

        initIndicator();

        mViewpager.setAdapter(adapter);
        mViewpager.addOnPageChangeListener(onPageChangeListener);
        setIndicatorPosition(mViewpager.getCurrentItem());
    }

    private void initIndicator() {
        indicatorList.clear();
        /*dot*/
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One params object is shared by every dot: weight 1 spreads the dots evenly across the
        // row, and the right margin puts 8 dp after each one.
        lllp.weight = 1;
        lllp.rightMargin = UIUtils.dip2Px(this, 8);
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.indicator_focusimg_selector);
            indicatorList.add(iv);
            iv.setImageState(new int[]{R.drawable.indicator_focusimg_selector}, true);
            mIndicatorView.addView(iv, lllp);
        }
    }
    private void setIndicatorPosition(int position) {
        int size = indicatorList.size();
        if (position < 0 || position > size) {
            return;
        }
        // Example: with four dots and position 2, dots 0, 1 and 3 end up enabled and dot 2
        // disabled, so selection is expressed only through the enabled state.
        for (int i = 0; i < size; i++) {
            ImageView iv = indicatorList.get(i);
            if (i == position) {
                iv.setEnabled(false);
            } else {
                iv.setEnabled(true);
            }
        }
    }

    /**
     * Pages are never re-inflated: instantiateItem adds the stored view and returns it as the page
     * key, isViewFromObject matches by identity, and destroyItem only detaches the view.
     */
    class Adapter extends PagerAdapter {
        private ArrayList<View> views;

        public Adapter(ArrayList<View> base) {
            views = base;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }
}
