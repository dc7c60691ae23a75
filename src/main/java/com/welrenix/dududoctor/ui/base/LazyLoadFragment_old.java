package com.welrenix.dududoctor.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;

/**
 * Fragment base that can defer building its real content until the fragment is first shown to the
 * user. Subclasses turn this on by overriding isViewLazyLoadEnable.
 */
public abstract class LazyLoadFragment_old extends BaseFragment{
    private View mRootView;
    private boolean mIsSetup;
    private boolean mIsVisibleToUser;
    private Bundle mSavedInstanceState;

    @Override
    @Deprecated
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("LazyLoadFragment","onCreateView");
        // Runs before isViewLazyLoadEnable is asked, so a subclass can read its arguments first
        // and let them pick the mode.
        onSetupArguments();
        if (!isViewLazyLoadEnable()) {
            mRootView = onLazyCreateView(LayoutInflater.from(getContext()), container, savedInstanceState);
            mIsSetup = true;
        } else {
            // In lazy mode only a placeholder is returned unless the fragment is already visible.
            // Otherwise setUserVisibleHint later swaps its children for the real content.
            mRootView = inflater.inflate(R.layout.fragment_lazyload, container, false);
            mIsSetup = false;
            if (mIsVisibleToUser) {
                ViewGroup placeholder = (ViewGroup) mRootView;
                placeholder.removeAllViews();
                placeholder.addView(onLazyCreateView(LayoutInflater.from(getContext()), placeholder, savedInstanceState));
                mIsSetup = true;
            }
        }
        mSavedInstanceState = savedInstanceState;
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("LazyLoadFragment","setUserVisibleHint"+isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // If no view exists yet, only the flag is stored.
        if (mRootView != null) {
            if (isViewLazyLoadEnable()) {
                if (isVisibleToUser && !mIsSetup) {
                    // The placeholder root has to be a ViewGroup. The content is built at most
                    // once per view, because mIsSetup guards it.
                    ViewGroup container = (ViewGroup) mRootView;
                    container.removeAllViews();
                    View contentView = onLazyCreateView(LayoutInflater.from(getContext()), container, mSavedInstanceState);
                    container.addView(contentView);
                    mIsSetup = true;
                }
            }

            // Visibility callbacks go out only once the content exists.
            if (mIsSetup) {
                onFragVisibilityChanged(isVisibleToUser);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        Log.e("LazyLoadFragment","onStart--mIsSetup"+mIsSetup+"===mIsVisibleToUser"+mIsVisibleToUser);
        if (mIsSetup && mIsVisibleToUser) {
            onFragVisibilityChanged(true);
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // The flag is kept here, so a later onStart reports visible again while this page is
        // still the visible one.
        if (mIsSetup) {
            onFragVisibilityChanged(false);
        }
    }

    protected void onSetupArguments(){}

    protected boolean isViewLazyLoadEnable(){return false;}

    /**
     * 可见性改变
     * @param isVisibleToUser
     */
    public abstract void onFragVisibilityChanged(boolean isVisibleToUser);

    /**
     * 需要在setUserVisibleHint后才会正常的初始化ContentView
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    public abstract View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
