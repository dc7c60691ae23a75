/*
 * Switches between a loading view and lazily created empty and failure views, all inflated into
 * this layout. The empty and failure views start as ViewStubs, are inflated on first use and are
 * then kept in fields, so later calls only toggle visibility. Each show method hides every state
 * view created so far, then shows its own view and makes this container visible.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

/**
 * 数据加载各种状态<br>
 * 加载中 -> 加载失败、加载获得数据、加载没有获得数据
 */
public class LoadStatusView extends RelativeLayout {

    private View mLodingView;
    private View mLodeEmptyView;
    private View mLodeFailView;
    /**
     * A ViewStub can be inflated only once, hence the null checks on the inflated views before
     * every inflate call.
     */
    private ViewStub mStubLoadEmptyView;
    private ViewStub mStubLoadFailView;
    TextView mTvEmpty;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view adds the layout's children directly, so initViews can find them
        // with findViewById.
        layoutInflater.inflate(R.layout.view_loadingstatus, this, true);
        initViews();
    }

    private void initViews() {
        mLodingView = findViewById(R.id.view_loding);
        mStubLoadEmptyView = (ViewStub) findViewById(R.id.view_loadempty);
        mStubLoadFailView = (ViewStub) findViewById(R.id.view_loadfail);
    }

    /**
     * 显示正在加载
     */
    public void showLoadingStatus() {
        hideAllView();
        mLodingView.setVisibility(VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        // Only the loading view is checked, so this can be true even while the container itself is
        // hidden.
        return mLodingView.getVisibility() == VISIBLE;
    }

    /**
     * 显示没有获得数据的状态
     */
    public void showEmptyStatus() {
        hideAllView();
        if (mLodeEmptyView == null)
            mLodeEmptyView = mStubLoadEmptyView.inflate();
        mLodeEmptyView.setVisibility(VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Views that were never inflated are skipped, since they are not on screen.
     */
    private void hideAllView() {
        if (mLodeEmptyView != null)
            mLodeEmptyView.setVisibility(GONE);
        mLodingView.setVisibility(GONE);
        if (mLodeFailView != null)
            mLodeFailView.setVisibility(GONE);
    }

    private void setEmptyViewVisibility(int visibility) {
        // Hiding an empty view that was never inflated needs nothing, so the stub is inflated only
        // when showing it. Unlike showEmptyStatus, this leaves the container's own visibility
        // unchanged.
        if (mLodeEmptyView == null && visibility != VISIBLE)
            return;
        if (mLodeEmptyView == null)
            mLodeEmptyView = mStubLoadEmptyView.inflate();

        mLodeEmptyView.setVisibility(visibility);
        mLodingView.setVisibility(GONE);
        if (mLodeFailView != null)
            mLodeFailView.setVisibility(GONE);
    }

    /**
     * 显示加载失败后的视图
     */
    public void showFailStatus() {
        hideAllView();
        if (mLodeFailView == null)
            mLodeFailView = mStubLoadFailView.inflate();
        mLodeFailView.setVisibility(VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * 设置没有数据时的提示语
     */
    public void setEmptyResource(@StringRes int stringId) {
        setEmptyResource(stringId, 0);
    }

    /**
     * 设置没有数据时的提示语和上方图片
     */
    public void setEmptyResource(@StringRes int stringId, int topImgRes) {
        setEmptyResource(stringId, topImgRes, 0);
    }

    /**
     * Inflates the empty view if needed, so the text can be set before it is first shown. A
     * stringId of 0 or less clears the text, and a drawable id of 0 means no image on that side.
     */
    public void setEmptyResource(@StringRes int stringId, int topImgRes, int bottomImgRes) {
        if (mLodeEmptyView == null)
            mLodeEmptyView = mStubLoadEmptyView.inflate();
        if (mTvEmpty == null)
            mTvEmpty = (TextView) mLodeEmptyView.findViewById(R.id.tv_empty_status);

        if (stringId > 0)
            mTvEmpty.setText(stringId);
        else
            mTvEmpty.setText("");
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, topImgRes, 0, bottomImgRes);
    }


}
