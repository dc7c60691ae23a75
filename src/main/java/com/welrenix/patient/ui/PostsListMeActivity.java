/*
 * Shows two pages of the current user's posts, one for posts they wrote and one for posts they
 * replied to, under a tab strip. The strip and the ViewPager listen to each other: a selected page
 * moves the current tab, and a changed tab moves the pager, so both stay on the same index.
 * titleArray supplies both the tab labels and the adapter's page titles. The adapter builds each
 * page's fragment from the session user id.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.patient.R;
import com.welrenix.patient.view.PagerTabStripView;

import java.util.HashMap;

//我的问诊帖界面
public class PostsListMeActivity extends PatientBaseActivity {

	/**
	 * Index 0 and 1 line up with the tab order added in onCreate and with the adapter positions in
	 * getItem; getPageTitle indexes it directly, so getCount must stay within its length.
	 */
	String[] titleArray = {"我的帖子","我回复的帖子"};
	
	@InjectView(R.id.view_pagertabstrip)
	PagerTabStripView mViewPagertabstrip;
	@InjectView(R.id.vPager)
	ViewPager mVPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_postlistme);
		// Must follow setContentView, because the annotated fields are looked up in that layout.
		ButterKnife.inject(this);

		PagerTabStripView.Tab doctorTab = mViewPagertabstrip.newTab();
		doctorTab.setText(titleArray[0]);
		mViewPagertabstrip.addTab(doctorTab);

		PagerTabStripView.Tab assistantTab = mViewPagertabstrip.newTab();
		assistantTab.setText(titleArray[1]);
		mViewPagertabstrip.addTab(assistantTab);

		// Page swipes drive the tab strip; only onPageSelected matters here.
		mVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mViewPagertabstrip.setCurrentTab(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Tab taps drive the pager, the other half of the two-way link.
		mViewPagertabstrip.setOnTabChangedListener(new PagerTabStripView.OnTabChangedListener() {
			@Override
			public void onTabChanged(int tabIndex) {
				mVPager.setCurrentItem(tabIndex);
			}
		});
		// The adapter is attached after both listeners are in place.
		mVPager.setAdapter(new PostsFragmentAdapter(getSupportFragmentManager()));
		mViewPagertabstrip.setCurrentTab(0);
	}
	
	class PostsFragmentAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds the fragment built for each position; getItem overwrites the entry whenever a page
		 * is rebuilt.
		 */
		private HashMap<Integer, Fragment> mapFrag;
		public PostsFragmentAdapter(FragmentManager fm) {
			super(fm);
			mapFrag = new HashMap<Integer, Fragment>(2);
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader l) {
			super.restoreState(p, l);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleArray[position];
		}
		
		@Override
		public PostsListFragment getItem(int position) {
			PostsListFragment fragment ;
			// Position 0 is the user's own posts; any other position gets the replied-posts list.
			if(position == 0){
				fragment = PostsListFragment.newMyPostsListInstance(getSession().mUserId);
			}else{
				fragment =  PostsListFragment.newMyReplyPostsList(getSession().mUserId);
			}
			mapFrag.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages, matching the two titles and the two tabs.
			return 2;
		}

		public ConversationFragment getFragment(int index) {
			return (ConversationFragment) instantiateItem(mVPager, index);
		}

	}
}
