package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.ui.IPagerFragment;
import com.welrenix.patient.R;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.view.PagerTabStripView;

import de.greenrobot.event.EventBus;

/**
 * 3.x 主界面的"发现"页：论坛（ForumFragment）与活动（ActivityFragment）两页，页面显示时才加载（IPagerFragment.showData）。
 * 论坛页的标签上显示我的帖子的未读回复数。
 */
public class MainTabFindFragment extends BaseMainFragment {
    /** 各页的类名，与标签顺序一致 */
    private static final String[] PAGE_CLASSES = {"com.welrenix.patient.ui.ForumFragment", "com.welrenix.patient.ui.ActivityFragment"};
    private static final String[] PAGE_TITLES = {"论坛", "活动"};

    ViewPager mPager;
    PagerTabStripView mTabStrip;
    PagerTabStripView.Tab mForumTab;
    int mForumUnread;

    @Override
    public String getTitle() {
        return "发现";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintab_find, container, false);
        mTabStrip = (PagerTabStripView) view.findViewById(R.id.view_pagertabstrip);
        mPager = (ViewPager) view.findViewById(R.id.vPager);
        for (String title : PAGE_TITLES) {
            PagerTabStripView.Tab tab = mTabStrip.newTab();
            tab.setText(title);
            mTabStrip.addTab(tab);
            if (mForumTab == null) {
                mForumTab = tab;
            }
        }
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(getActivity(), PAGE_CLASSES[position]);
            }

            @Override
            public int getCount() {
                return PAGE_CLASSES.length;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabStrip.setCurrentTab(position);
                showPage(position);
            }
        });
        mTabStrip.setOnTabChangedListener(new PagerTabStripView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index) {
                mPager.setCurrentItem(index);
            }
        });
        mTabStrip.setCurrentTab(0);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showData() {
        super.showData();
        // 页面由ViewPager在布局时创建，之后再让当前页加载
        mPager.post(new Runnable() {
            @Override
            public void run() {
                showPage(mPager.getCurrentItem());
            }
        });
        if (getSession().isValid()) {
            ForumRequestHandler.newInstance(getActivity()).getBbsReplyCount(getSession().mUserId,
                    new HttpSyncHandler.OnResponseListener<Integer>() {
                        @Override
                        public void onSuccess(ResponseResult<Integer> result) {
                            mForumUnread = result.mResultResponse == null ? 0 : result.mResultResponse;
                            showForumUnread();
                        }

                        @Override
                        public void onFailure(ResponseResult<Integer> errorResult) {
                        }
                    });
        }
    }

    private void showPage(int position) {
        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + position);
        if (page instanceof IPagerFragment) {
            ((IPagerFragment) page).showData();
        }
    }

    private void showForumUnread() {
        mForumTab.setText(mForumUnread > 0 ? PAGE_TITLES[0] + "(" + mForumUnread + ")" : PAGE_TITLES[0]);
    }

    /** 看过带未读回复的帖子后，count 为负的已读条数 */
    public void onEventMainThread(OnForumUnreadEvent event) {
        mForumUnread = Math.max(0, mForumUnread + event.count);
        showForumUnread();
    }

    public static class OnForumUnreadEvent {
        public int count;

        public OnForumUnreadEvent(int count) {
            this.count = count;
        }
    }
}
