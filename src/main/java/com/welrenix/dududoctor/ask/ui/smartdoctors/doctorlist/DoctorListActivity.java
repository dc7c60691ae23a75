/*
 * Builds a tabbed doctor list with one DoctorListFragment per department tab. setupViews creates
 * the fragments from generateTabItems, wraps them in a FragmentStatePagerAdapter and links the
 * ViewPager to the TabLayout. It then gives each tab a custom title view and strips the tab
 * padding. Selecting a tab jumps to its page without the scroll animation.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors.doctorlist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

import java.util.ArrayList;

/**
 * 优医列表(分页列表)
 */
public class DoctorListActivity extends DuduDoctorBaseActivity {
    TabLayout mTabLayout;
    ViewPager mViewPager;

    private DoctorListFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        // Both views must be bound before setupViews runs, because it uses them at once.
        mTabLayout = $(R.id.tab_layout);
        mViewPager = $(R.id.view_pager);
        setupViews();
    }

    private void setupViews() {
        ArrayList<TabItem> tabItems = generateTabItems();
        ArrayList<DoctorListFragment> doctorListFragments = new ArrayList<>(tabItems.size());
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            TabItem tabItem = tabItems.get(i);
            // Each fragment gets its tab's department id; the first tab passes -1 unchanged.
            doctorListFragments.add(DoctorListFragment.newInstance(tabItem.id));
        }
        adapter = new DoctorListFragmentPagerAdapter(getSupportFragmentManager(), doctorListFragments, tabItems);
        // With four tabs the limit is 3, so every page is kept alive and keeps its loaded list
        // across tab switches.
        mViewPager.setOffscreenPageLimit(size-1);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Set after setupWithViewPager, so this listener is the one in effect; it switches pages
        // with smoothScroll false.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }
        });
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Tabs exist only after setupWithViewPager, so getTabAt(i) depends on that order. Each
            // tab gets an inflated layout whose tv_title shows the adapter's title at size 15.
            tab.setCustomView(getLayoutInflater().inflate(
                    R.layout.item_tab_space_item, mTabLayout, false));
            TextView tv = ((TextView) tab.getCustomView().findViewById(R.id.tv_title));
            tv.setText(adapter.getPageTitle(i));
            tv.setTextSize(15);
            // Only the first tab's custom view copies the tab's selected state, since that tab is
            // the one shown at start.
            if (i == 0) {
                tab.getCustomView().setSelected(tab.isSelected());
            }
        }

        //删除tab左右padding
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            //noinspection ConstantConditions
            View tabView = ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(i);
            // Child 0 of the TabLayout is taken as the container of the tab views, and each one's
            // padding is zeroed so the custom views fill the tab.
            tabView.setPadding(0, 0, 0, 0);
        }
    }

    private ArrayList<TabItem> generateTabItems(){
        // The capacity of 1 is only a starting size; the list grows to hold all four tabs, in the
        // order they are added here.
        ArrayList<TabItem> tabItems = new ArrayList<>(1);
        tabItems.add(new TabItem("推荐", -1));
        tabItems.add(new TabItem("儿科", 3));
        tabItems.add(new TabItem("妇产科", 4));
        tabItems.add(new TabItem("皮肤科", 1));
        return tabItems;
    }

    /**
     * Holds fragments made up front; getItem returns the stored instance for a position and does
     * not create a new one.
     */
    private class DoctorListFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<DoctorListFragment> doctorListFragments;
        private ArrayList<TabItem> tabItems;

        public DoctorListFragmentPagerAdapter(FragmentManager fm, ArrayList<DoctorListFragment> doctorListFragments
                , ArrayList<TabItem> tabItems) {
            super(fm);
            this.doctorListFragments = doctorListFragments;
            this.tabItems = tabItems;
        }

        @Override
        public Fragment getItem(int position) {
            return doctorListFragments.get(position);
        }

        @Override
        public int getCount() {
            return doctorListFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).title;
        }
    }

    private static class TabItem {
        /** 名称 */
        public String title;
        /** 科室ID */
        public int id;

        public TabItem(String title, int id) {
            this.title = title;
            this.id = id;
        }
    }
}
