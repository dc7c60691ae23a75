/*
 * Shows doctor lists in a swipeable pager with one tab per entry. generateTabItems fixes the
 * titles and ids, and setupViews creates one DoctorListFragment per id. setupViews then gives the
 * fragments and titles to the pager adapter by matching index, links the tab bar to the pager, and
 * replaces each tab with a custom title view that has no padding.
 */
package com.welrenix.dududoctor.ui.smartdoctors.doctorlist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;

import java.util.ArrayList;

public class DoctorListActivity extends DuduDoctorBaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private DoctorListFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        // Binding must follow setContentView so the views exist; setupViews then uses the bound
        // fields.
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        ArrayList<TabItem> tabItems = generateTabItems();
        ArrayList<DoctorListFragment> doctorListFragments = new ArrayList<>(tabItems.size());
        for (int i = 0, size = tabItems.size(); i < size; i++) {
            TabItem tabItem = tabItems.get(i);
            doctorListFragments.add(DoctorListFragment.newInstance(tabItem.id));
        }
        adapter = new DoctorListFragmentPagerAdapter(getSupportFragmentManager(), doctorListFragments, tabItems);
        // With four tabs the limit is 3, so all four pages stay attached and no list is rebuilt
        // when the user switches tabs.
        mViewPager.setOffscreenPageLimit(tabItems.size() - 1);
        mViewPager.setAdapter(adapter);

        mTabLayout.setupWithViewPager(mViewPager);

        // Only onTabSelected is overridden, so a tap jumps straight to the page without a smooth
        // scroll.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }
        });

        for(int i = 0, size = tabItems.size(); i < size; i++) {
            // setupWithViewPager above has already created one tab per adapter page, so each index
            // from 0 to size - 1 has a tab here.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            tab.setCustomView(getLayoutInflater()
                    .inflate(R.layout.item_tab_space_item, mTabLayout, false));
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            tv.setText(adapter.getPageTitle(i));
            tv.setTextSize(15);
            if (i == 0) {
                // Copies the first tab's selected state onto its new custom view.
                tab.getCustomView().setSelected(tab.isSelected());//默认选中第一项
            }
        }

        // remove the default padding of every tab view
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Assumes the tab bar's first child is the ViewGroup that holds the tab views in tab
            // order.
            View tabView =
                    ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
        }
    }

    private ArrayList<TabItem> generateTabItems() {
        ArrayList<TabItem> tabs = new ArrayList<>(1);
        // These ids are passed to DoctorListFragment.newInstance; the first tab uses -1 and the
        // rest use 3, 4 and 1, in display order.
        tabs.add(new TabItem("推荐", -1));
        int pediatrics = 3;
        tabs.add(new TabItem("儿科", pediatrics));
        int obstetrics_gynecology = 4;
        tabs.add(new TabItem("妇产科", obstetrics_gynecology));
        int dermatology = 1;
        tabs.add(new TabItem("皮肤科", dermatology));

        return tabs;
    }

    private static class TabItem {
        public String title;
        public int id;

        public TabItem(String title, int id) {
            this.title = title;
            this.id = id;
        }
    }

    /**
     * Returns the prebuilt fragments rather than creating new ones in getItem. Both lists must
     * match in length and order, since getCount uses the fragment list while getPageTitle reads
     * the tab list at the same position.
     */
    private class DoctorListFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<DoctorListFragment> doctorListFragments;
        private ArrayList<TabItem> tabItems;

        public DoctorListFragmentPagerAdapter(FragmentManager fm, ArrayList<DoctorListFragment> doctorListFragments, ArrayList<TabItem> tabItems) {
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
}
