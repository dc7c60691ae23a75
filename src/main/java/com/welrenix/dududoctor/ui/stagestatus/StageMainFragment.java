/*
 * Hosts three StageItemFragment lists in a ViewPager linked to a TabLayout, and opens on the tab
 * that matches the user's current status. setupViews builds one fragment per TabItem, using the
 * item id as the list's tab type. It then attaches the pager, selects the starting tab, and adds
 * the listener and the custom tab views. Selecting a tab switches pages without animation, and
 * reselecting one scrolls that list to its top.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.adapter.BaseFragmentPagerAdapter;
import com.welrenix.dududoctor.corelib.base.tabs.TabItem;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.ArrayList;
import java.util.List;

public class StageMainFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Added after the initial select in setupViews and removed in onDestroyView.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Only StageItemFragment pages are scrolled to the top; any other page is ignored.
            Fragment f = pagerAdapter.getItem(tab.getPosition());
            if (f instanceof StageItemFragment) {
                ((StageItemFragment) f).toListTop();
            }
        }
    };

    public StageMainFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout_main, container, false);
        // Binding must come before setupViews, which uses mTabLayout and mViewPager.
        ButterKnife.bind(this, view);
        getActivity().setTitle("全部动态");
        setupViews();
        return view;
    }

    private void setupViews() {
        ArrayList<TabItem> tabItems = generateTabItems();
        int size = tabItems.size();
        List<Pair<String, StageItemFragment>> framents = new ArrayList<Pair<String, StageItemFragment>>();
        for (int i = 0; i < size; i++) {
            TabItem tabItem = tabItems.get(i);
            // The tab item's id becomes the list's type. The null title makes the child skip
            // setTitle, so the title set above stays.
            framents.add(new Pair<String, StageItemFragment>(tabItem.Title, StageItemFragment.newInstance(tabItem.Id, null)));
        }
        pagerAdapter = new BaseFragmentPagerAdapter(getFragmentManager(), framents);
        // A limit of size minus one (2 for three tabs) keeps every page alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(size - 1);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);

        // select the tab matching the user's current stage
        int status = UserStatusDesc.getCurrentStatusInfo().first;
        // Status 1 opens index 1 and status 2 opens index 2, matching the order in
        // generateTabItems; any other status opens index 0.
        int tabIndex = 0;
        if (1 == status) {
            tabIndex = 1;
        } else if (2 == status) {
            tabIndex = 2;
        }
        mTabLayout.getTabAt(tabIndex).select();

        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Custom views are added after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter; each title is copied from pagerAdapter.
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(inflater.inflate(R.layout.item_tab_space_item, mTabLayout, false));
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            tv.setText(pagerAdapter.getPageTitle(i));
            tv.setTextSize(15);
            // Only the starting tab's custom view gets its selected state here, because select ran
            // before the custom views existed.
            if (tabIndex == i) {
                tab.getCustomView().setSelected(tab.isSelected());
            }
        }
    }

    /**
     * Negative indices are ignored; the select is posted through the tab's custom view, so that
     * view must already be set.
     */
    private void change2Tab(final int tab) {
        if (tab < 0) {
            return;
        }
        mTabLayout.getTabAt(tab).getCustomView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(tab).select();
            }
        }, 0);
    }

    private ArrayList<TabItem> generateTabItems() {
        // The ids are the tab types passed to StageItemFragment, 3, 1 and 2 in display order, and
        // setupViews relies on that order.
        ArrayList<TabItem> tabItems = new ArrayList<>(3);
        tabItems.add(new TabItem(3, "备孕"));
        tabItems.add(new TabItem(1, "孕期"));
        tabItems.add(new TabItem(2, "育儿"));
        return tabItems;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where the views were never bound.
        if (mTabLayout != null) {
            mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        }
    }
}
