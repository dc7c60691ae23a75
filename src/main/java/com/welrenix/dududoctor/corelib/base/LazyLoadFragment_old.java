/*
 * Fragment base that can postpone building its real content until the page first becomes visible,
 * for use in a ViewPager. onCreateView either builds the content at once (the default) or inflates
 * a placeholder, and setUserVisibleHint or onStart later swaps the content into that placeholder.
 * Once the content is set up, visibility changes, starts and stops are reported through
 * onFragVisibilityChanged. A fragment that never receives setUserVisibleHint is treated as outside
 * a ViewPager and counts as visible in onStart.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.R;

/**
 * Description: 支持ViewPager的延时加载fragment
 **/
public abstract class LazyLoadFragment_old extends BaseFragment {
    /**
     * 是否预加载布局:当fragment setUserVisibleHint时,决定是否加载布局
     * @return true:装载自定义布局, false:仅装载空白布局,待可见用户可见时加载自定义布局
     */
    protected boolean isViewLazyLoadEnable() {
        // The default false builds the content in onCreateView; returning true inflates only a
        // placeholder until the page is first visible.
        return false;
    }

    public abstract View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract void onFragVisibilityChanged(boolean isVisibleToUser);

    private boolean mIsVisibleToUser;
    /**
     * Cleared by the first setUserVisibleHint call; while it stays true, onStart treats the
     * fragment as visible.
     */
    private boolean mIsNotInViewPager = true;

    /**
     * True once onLazyCreateView's view is in place; it keeps the content from being built twice
     * and gates every visibility callback.
     */
    private boolean mIsSetup;
    private View mRootView;
    /**
     * Kept so that a deferred onLazyCreateView call gets the same saved state as onCreateView did.
     */
    private Bundle mSavedInstanceState;

    /**
     * 初始化fragment参数
     */
    protected void onSetupArguments() {
    }

    @Nullable
    @Deprecated
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("LazyLoadFragment", "onCreateView");
        onSetupArguments();
        if (!isViewLazyLoadEnable()) {
            mRootView = onLazyCreateView(LayoutInflater.from(getContext()), container, savedInstanceState);
            mIsSetup = true;
        } else {
            // 不具备逐页预加载则装载空视图,当页面加载出来才加载初始化视图
            mRootView = inflater.inflate(R.layout.fragment_lazyload, container, false);
            mIsSetup = false;
        }
        mSavedInstanceState = savedInstanceState;
        return mRootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("LazyLoadFragment", "setUserVisibleHint" + isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        mIsNotInViewPager = false;

        // A hint can arrive before onCreateView; the value is only recorded then, and onStart
        // builds the content later.
        if (mRootView == null) {
            return;
        }
        // The content goes inside the placeholder root, which stays as the fragment's view.
        if (isViewLazyLoadEnable() && isVisibleToUser && !mIsSetup) {
            ViewGroup mContainer = (ViewGroup) mRootView;
            mContainer.removeAllViews();
            View contentView = onLazyCreateView(LayoutInflater.from(getContext()), mContainer, mSavedInstanceState);
            mContainer.addView(contentView);
            mIsSetup = true;
        }
        // Once set up, both true and false hints are passed on; before setup nothing is reported.
        if (mIsSetup) {
            onFragVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * {@link #setUserVisibleHint(boolean)} 在此方法前执行
     */
    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        // 处理没有使用viewpager+fragment的显示策略
        if (mIsNotInViewPager) {
            mIsVisibleToUser = true;
        }
        // Covers the case where the visible hint arrived while mRootView was still null, so
        // setUserVisibleHint couldn't build the content.
        if (isViewLazyLoadEnable() && mIsVisibleToUser && !mIsSetup && mRootView != null) {
            ViewGroup mContainer = (ViewGroup) mRootView;
            mContainer.removeAllViews();
            View contentView = onLazyCreateView(LayoutInflater.from(getContext()), mContainer, mSavedInstanceState);
            mContainer.addView(contentView);
            mIsSetup = true;
        }
        Log.e("LazyLoadFragment", "onStart--mIsSetup" + mIsSetup + "===mIsVisibleToUser" + mIsVisibleToUser);
        // A ViewPager page that was last hinted invisible isn't reported visible on start.
        if (mIsSetup && mIsVisibleToUser) {
            onFragVisibilityChanged(true);
        }
    }

    /**
     * {@link #setUserVisibleHint(boolean)} 在此方法前执行
     */
    @Override
    @CallSuper
    public void onStop() {
        super.onStop();
        // Every stop of a set-up fragment reports it as hidden; the flag is kept for onStart.
        if (mIsSetup) {
            onFragVisibilityChanged(false);
        }
    }
}
