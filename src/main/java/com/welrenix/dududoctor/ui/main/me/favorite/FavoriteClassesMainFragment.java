/*
 * Hosts two favorite lists as tabs over a FreezingViewPager, built from parallel arrays of
 * fragments and tab titles that are paired by position. Selecting a tab jumps to its page without
 * animation. Reselecting the current tab closes that list's swipe menus and scrolls it to the top.
 * Each tab gets a custom title view with 10dp side margins.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.adapter.BaseFragmentPagerAdapter;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.base.tabs.TabItem;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.FreezingViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FavoriteClassesMainFragment extends BaseFragment {
    @BindView(R.id.divider_top)
    FrameLayout mDividerTop;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.divider_bottom)
    FrameLayout mDividerBottom;
    @BindView(R.id.view_pager)
    FreezingViewPager mViewPager;
    private BaseFragmentPagerAdapter adapter;
    /**
     * Index of the tab selected when the view is first built; it starts on the course tab.
     */
    private int willChangeTabWithPreInited = TabIndex.TAB_BREED;

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Passing false switches pages without the scrolling animation.
            mViewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // The adapter's fragment for the reselected position is asked to close its menus
            // first, and is then scrolled to the top if it is a paged list.
            Fragment f = adapter.getItem(tab.getPosition());
            closeMenus(f);
            if (f instanceof BasePageListFragment) {
                BasePageListFragment fragment = (BasePageListFragment) f;
                fragment.toListTop();
            }
        }

        private void closeMenus(Fragment f) {
            if (null != f && f instanceof FavoriteBaseListFragment)
                ((FavoriteBaseListFragment) f).closeAllMenus();
        }
    };

    /**
     * Limits annotated ints to the values in TabIndex.
     */
    @IntDef({TabIndex.TAB_BREED, TabIndex.TAB_FOOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabIndexWhere {
    }

    public interface TabIndex {
        int TAB_BREED = 0;
        int TAB_FOOD = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_tab_base, container, false);
        ButterKnife.bind(this, mRootView);
        init();
        return mRootView;
    }

    private void init() {
        // The fragment array and the title array must stay in the same order and have the same
        // length, because the loop pairs them by index.
        BaseFragment[] fragments = new BaseFragment[]{
                new FavoriteBreedListFragment(),
                new FavoriteSupplementaryFoodListFragment()
        };

        TabItem[] tabItems = new TabItem[]{
                new TabItem<>(TabIndex.TAB_BREED, "孕育课程"),
                new TabItem<>(TabIndex.TAB_FOOD, "辅食教程")
        };

        int len = tabItems.length;
        List<Pair<String, BaseFragment>> pairs = new ArrayList<>();
        for (int i = 0; i < len; i++)
            pairs.add(new Pair<String, BaseFragment>(tabItems[i].Title, fragments[i]));

        adapter = new BaseFragmentPagerAdapter<>(getChildFragmentManager(), pairs);
        // A limit of len - 1 keeps every page alive; with two tabs the limit is 1.
        mViewPager.setOffscreenPageLimit(len - 1);
        mViewPager.setAdapter(adapter);


        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // The starting tab is selected before the custom listener is added, so this first
        // selection does not go through onTabSelected.
        mTabLayout.getTabAt(willChangeTabWithPreInited).select();
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int horizontalMarginPx = UIUtils.dip2Px(getContext(), 10);
        for (int i = 0; i < len; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // The custom view replaces the default tab view, so its title text is set from the
            // adapter's page title.
            tab.setCustomView(inflater.inflate(R.layout.item_tab_space_item, mTabLayout, false));
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            tv.setText(adapter.getPageTitle(i));
            tv.setTextSize(15);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getCustomView().getLayoutParams();
            params.leftMargin = horizontalMarginPx;
            params.rightMargin = horizontalMarginPx;
            final int index = i;
            // Only the starting tab's custom view has its selected state synced here; the other
            // tabs keep their default state.
            if (willChangeTabWithPreInited == index)
                tab.getCustomView().setSelected(tab.isSelected());
        }

        mDividerBottom.setVisibility(View.GONE);
    }
}
