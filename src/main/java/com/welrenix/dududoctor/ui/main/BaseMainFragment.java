/*
 * Base for the main screen's tab pages. The visibility callback from LazyLoadFragment is turned
 * into onFragmentStart or onFragmentStop, and setUserVisibleHint is passed on to the current child
 * page when a subclass returns a nested ViewPager. The inner fragment thus learns when its outer
 * tab is shown or hidden.
 */
package com.welrenix.dududoctor.ui.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.welrenix.dududoctor.corelib.base.LazyLoadFragment;

/**
 * MainTabActivity 的tab页。tab 可见性变化时，嵌套ViewPager的当前页也随之可见/不可见。
 */
public abstract class BaseMainFragment extends LazyLoadFragment {

    /**
     * @return 本页内放着子fragment的ViewPager，没有则为null
     */
    protected ViewPager setNestedViewPagerWithNestedFragment() {
        // Default is no nested pager, so no visibility hint is forwarded.
        return null;
    }

    /**
     * 4.x tab pages: the page became visible / hidden.
     */
    public void onFragmentStart() {
    }

    public void onFragmentStop() {
    }

    @Override
    protected void onFragVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onFragmentStart();
        } else {
            onFragmentStop();
        }
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(getLogTag(), "setUserVisibleHint " + isVisibleToUser);
        ViewPager viewPager = setNestedViewPagerWithNestedFragment();
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            // Only a FragmentPagerAdapter can return the child through getItem, and the count
            // check skips getItem when the adapter has no pages.
            if (adapter instanceof FragmentPagerAdapter && adapter.getCount() > 0) {
                ((FragmentPagerAdapter) adapter).getItem(viewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
            }
        }
    }
}
