/*
 * Shows one strategy category as a header image and a row of tabs above a ViewPager of
 * StrategyListFragment pages. Arguments set in newInstance are read in setup, which binds the
 * title, banner and tabs. The pager adapter is created only after the header has been laid out,
 * because every page needs maxScrollHeight. Vertical scrolls reported by pages add up in totalDy,
 * which slides the header upward and is handed to whichever page becomes selected. Tab taps and
 * page swipes drive each other, and the first visible lazy-load picks a starting tab from the
 * user's stored status.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.ui.main.strategy.entity.StrategyTypeData;
import com.welrenix.dududoctor.ui.main.strategy.entity.TabData;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

/**
 * Acts as the scroll listener for every list page, so all pages share one header offset.
 */
public class StrategyItemFragment extends BaseFragment implements ILazyLoadListener, StrategyListFragment.OnListScrollListenr {
    Unbinder unbinder;
    ViewPager mViewPager;

    @BindView(R.id.img_header)
    ImageView mImgHeader;
    @BindView(R.id.tabs)
    CustomTabLayout mTabLayout;

    @BindView(R.id.tv_title)
    TextView mTvTitle;          //  标题
    @BindView(R.id.view_pager_switch)
    LinearLayout mViewPagerSwitch;

    /**
     * Holds the last tab index chosen through the tab listener; it stays -1 until a tab is
     * selected.
     */
    int tabReselectPos = -1;
    StrategyTypeData mStrategyTypeData;

    MyViewPagerAdapter mPagerAdapter;

    /**
     * The bundle keys "mStrategyTypeData" and "index" must match the ones setup reads back.
     */
    public static StrategyItemFragment newInstance(StrategyTypeData strategyTypeData, int position) {
        StrategyItemFragment strategyItemFragment = new StrategyItemFragment();
        Bundle bundle = new  Bundle();
        bundle.putParcelable("mStrategyTypeData", strategyTypeData);
        bundle.putInt("index", position);
        strategyItemFragment.setArguments(bundle);
        return strategyItemFragment;
    }

    /**
     * EventBus
     *
     * @param headerClickEvent
     */
    public void onEventMainThread(StrategyListFragment.OnHeaderClickEvent headerClickEvent) {
        MotionEvent event = headerClickEvent.motionEvent;
        // Checks whether the touch point a list page reported lies inside the header image's
        // on-screen rectangle.
        RectF rect = UIUtils.calcViewScreenLocation(mImgHeader);
        if (rect.contains((int) event.getX(), (int) event.getY())) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_item, container, false);
        // Views are bound before setup runs, since setup and bindData use them right away.
        unbinder = ButterKnife.bind(this, view);
        mViewPager = $(view, R.id.view_pager);
        // Registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        setup();
        return view;
    }

    private void setup() {
        mStrategyTypeData = getArguments().getParcelable("mStrategyTypeData");
        // The index argument selects which child of the switch indicator is drawn as active.
        int index = getArguments().getInt("index");
        ((ImageView) mViewPagerSwitch.getChildAt(index)).setImageResource(R.drawable.ic_pager_switch_on);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setSelected(position);

                // The newly selected page receives the current header offset so its list lines up
                // with where the header already sits.
                StrategyListFragment fragment = mPagerAdapter.getCurrentFragment(position);
                if (fragment != null) {
                    fragment.setDy(totalDy);
                }
                Log.e("AAAAA", "--------- > viewpager ="+totalDy);

                // Relies on tab views being direct children of mTabLayout in page order, with the
                // title stored as the tag in bindTabs.
                UmengEventHandler.submitEvent(getContext(), "PathPageTabClick", "TabName", mTabLayout.getChildAt(position).getTag().toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With N tabs the limit is N-1, so all pages stay alive and remain reachable through the
        // adapter's position map.
        mViewPager.setOffscreenPageLimit(mStrategyTypeData.tabDatas.size()-1);

        bindData();
    }

    private void bindData() {
        mTvTitle.setText(mStrategyTypeData.title);
        mImgHeader.setImageResource(mStrategyTypeData.bannerResId);

        bindTabs();


        mImgHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mImgHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The measured header height is needed here, so this waits for the first layout
                // pass. headerHeight is static and keeps the last measured value.
                headerHeight = mViewHeader.getHeight();
                // The header can slide up until only a tabs_height strip is left showing. For
                // example, a 600px header with 120px tabs gives 480.
                maxScrollHeight = headerHeight - getResources().getDimensionPixelSize(R.dimen.tabs_height);

                // The adapter is created only here, after maxScrollHeight is known, because each
                // page receives that value when it is built. Until then mPagerAdapter is null.
                mPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mPagerAdapter);
            }
        });

        mImgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrategyGuideActivity.Companion.intent2Here(getContext(), mStrategyTypeData.value);

                UmengEventHandler.submitEvent(getContext(), "PathPageSIClick");
            }
        });

    }

    private void bindTabs() {
        mTabLayout.removeAllViews();
        int i = 0;
        for (TabData tabData : mStrategyTypeData.tabDatas) {
            // Every tab gets weight 1 and zero width, so the tabs share the row equally.
            View tabItem = getActivity().getLayoutInflater().inflate(R.layout.view_group_tab, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            tabItem.setLayoutParams(params);

            TextView tvName = (TextView) tabItem.findViewById(R.id.tv_tab);
            tvName.setText(tabData.title);
            if (mStrategyTypeData.tabDatas.size() <= 2) {
                tvName.setTextSize(17);
            }
            // Only the first tab starts in the selected color; onTabUnselected later dims the
            // others.
            if (i == 0) {
                tvName.setTextColor(getCompactColor(R.color.text_color_normal));
            }
            // The divider is hidden only on the last tab.
            tabItem.findViewById(R.id.view_split_line).setVisibility(i != mStrategyTypeData.tabDatas.size()-1 ? View.VISIBLE : View.INVISIBLE);
            tabItem.setTag(tabData.title);
            mTabLayout.addTab(tabItem, i);
            i++;
        }
        mTabLayout.setOnTabListener(new CustomTabLayout.OnTabListener() {
            @Override
            public void onTabSelected(int index, View view) {
                mViewPager.setCurrentItem(index);
                TextView tvName = (TextView) view.findViewById(R.id.tv_tab);
                tvName.setTextColor(getCompactColor(R.color.text_color_normal));

                tabReselectPos = index;
                // Selecting a tab also triggers that page's lazy load, when the page has been
                // instantiated.
                if (mPagerAdapter != null && mPagerAdapter.getCurrentFragment(tabReselectPos) != null) {
                    mPagerAdapter.getCurrentFragment(tabReselectPos).onLazyLoad(true);
                }
            }

            @Override
            public void onTabUnselected(int index, View view) {
                TextView tvName = (TextView) view.findViewById(R.id.tv_tab);
                tvName.setTextColor(getCompactColor(R.color.text_color_tips));
            }
        });
    }

    /**
     * Makes sure the starting tab is chosen only once, on the first visible lazy load.
     */
    boolean isSetting=false;

    public void setInitTabIndex() {
        if (mTabLayout != null) {
            // An automatic jump happens only when this category's value (1 or 2) matches the
            // user's expand status. Otherwise tab 0 is selected.
            boolean isSelfYunZhong = this.mStrategyTypeData.value == 1 && LocalPublicConfig.getInstance().getExpandStatus() == StatusEntity.Status.YUNZHONG;
            boolean isSelfYuer = this.mStrategyTypeData.value == 2 && LocalPublicConfig.getInstance().getExpandStatus() == StatusEntity.Status.YUER;
            if (isSelfYunZhong || isSelfYuer) {
                int jumpTabIndex = 0;
                long dueTime = LocalPublicConfig.getInstance().getDueDate() * 1000L;
                if (this.mStrategyTypeData.value == 1) {
                    Long createDate = UserStatusDesc.getCurrentStatusInfo().second;
                    int days = UserStatusDesc.getDaysForYunZhong(createDate);
                    // Days are taken away from 280 and split into weeks. For example, days 140
                    // gives week 20, which lands in the 13–26 range and tab 1.
                    int week = (280 - days) / 7;
                    int dayInWeek = (280 - days) % 7;
                    if (week < 13) {
                        jumpTabIndex = 0;
                    } else if (week < 27) {//13到26周,跳转到中期标签
                        jumpTabIndex = 1;
                    } else {//27周到临产,跳转到晚期标签
                        jumpTabIndex = 2;
                    }
                } else {
                    // Index 0, 1 and 2 of the result are read as year, month and day, and day is
                    // shifted by one. For example, year 0 and month 3 give tab 2. Year 0, month 1
                    // and day 20 (21 after the shift) stay on tab 0. A year of 1 gives tab 3.
                    int[] distances = DateFormatUtil.get_Y_M_D(dueTime, System.currentTimeMillis());
                    int year = distances[0];
                    int month = distances[1];
                    int day = distances[2] + 1;
                    if (month <= 5 && year <= 0) {
                        if (month > 1) {
                            jumpTabIndex = 2;
                        } else if (month == 1 && day > 26) {
                            jumpTabIndex = 2;  // 执行到这里，说明是处于1:26-2:0这个阶段
                        }
                    } else {
                        jumpTabIndex = 3;
                    }
                }
                if (mTabLayout != null) {
                    mTabLayout.setSelected(jumpTabIndex);
                }
                return;
            }
            mTabLayout.setSelected(0);
        }
    }


    @Override
    public void onLazyLoad(boolean isVisible) {
        // Forwards visibility to the current page only. Nothing happens until the adapter exists,
        // so the starting tab is not chosen before the pages are ready.
        if (mPagerAdapter != null && mPagerAdapter.getCurrentFragment() != null) {
            mPagerAdapter.getCurrentFragment().onLazyLoad(isVisible);

            if (!isSetting && isVisible) {

                setInitTabIndex();
                isSetting = true;
            }
        }
    }


    public static int headerHeight;                               //  顶部背景图高度
    int maxScrollHeight;
    @BindView(R.id.view_header)
    View mViewHeader;
    @BindView(R.id.tv_float_title)
    TextView mTvFloatTitle;
    ObjectAnimator mObjectAnimator;

    int totalDy = 0;

    @Override
    public void onListScroll(RecyclerView recyclerView, int dx, int dy) {
        // Keeps totalDy within 0..maxScrollHeight. For example, with a max of 480, a total of 460
        // plus dy 50 gives 510, which is clamped to 480. The tab bar becomes sticky and the header
        // moves up by -480.
        totalDy += dy;
        if (totalDy > maxScrollHeight) {
            totalDy = maxScrollHeight;
        }
        if (totalDy < 0) {
            totalDy = 0;
        }

        boolean isStickyTop = totalDy == maxScrollHeight ? true : false;
        // Needs the adapter and the current page to exist; the pages report scrolls only after the
        // adapter has built them.
        StrategyListFragment fragment = mPagerAdapter.getCurrentFragment(mViewPager.getCurrentItem());
        fragment.setTabbarIsSticky(isStickyTop);
        Log.e("AAAAA", "--------------------> 移动了： " + totalDy);
        mViewHeader.setTranslationY(-totalDy);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        EventBus.getDefault().unregister(this);
        // The animator is cancelled and cleared so it does not outlive the view.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    public void scroll2Top() {
        // Puts the header and the shared offset back to zero before the current page's list
        // scrolls, so both start from the top together.
        mViewHeader.setTranslationY(0);
        totalDy = 0;
        mPagerAdapter.getCurrentFragment().scroll2Top();
    }

    /**
     * Keeps the live pages in a SparseArray keyed by position, so getCurrentFragment can reach
     * them without going through the FragmentManager.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        SparseArray<StrategyListFragment> fragmentSparseArray = new SparseArray<>();

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            StrategyListFragment strategyListFragment = StrategyListFragment.newInstance(mStrategyTypeData, position, maxScrollHeight);
            strategyListFragment.setOnListScrollListenr(StrategyItemFragment.this);
            // Fragments are recorded by position so that scroll and lazy-load calls can reach the
            // page; lookups for positions not instantiated here return null.
            fragmentSparseArray.append(position, strategyListFragment);
            return strategyListFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment it restored from saved state without calling
            // getItem. So the listener is attached again and the map entry is overwritten here.
            StrategyListFragment strategyListFragment = (StrategyListFragment) super.instantiateItem(container, position);
            strategyListFragment.setOnListScrollListenr(StrategyItemFragment.this);
            fragmentSparseArray.put(position, strategyListFragment);
            return strategyListFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry makes lookups for destroyed pages return null; callers check for
            // this.
            fragmentSparseArray.remove(position);
        }

        @Override
        public int getCount() {
            // Creates one page per tab.
            return mStrategyTypeData.tabDatas.size();
        }

        public StrategyListFragment getCurrentFragment() {
            return fragmentSparseArray.get(mViewPager.getCurrentItem());
        }

        public StrategyListFragment getCurrentFragment(int position) {
            return fragmentSparseArray.get(position);
        }
    }
}
