/*
 * Shows one of three states over its area: loading, an empty list, or a load failure. The loading
 * view comes from the layout inflated in the constructor. The empty and failure views sit in
 * ViewStubs, are inflated only the first time they are needed, and are then kept in fields. Each
 * show method first hides all three children, then shows one and makes this container visible.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

public class LoadStatusView extends RelativeLayout {
    private ViewStub mStubLoadEmptyView;
    private ViewStub mStubLoadFailView;
    /**
     * Message view inside the empty layout, looked up once by setEmptyResource and then kept.
     */
    TextView mTvEmpty;

    private View mLodingView;
    private View mLodeEmptyView;
    private View mLodeFailView;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children directly to this view, so initViews can find them with
        // findViewById straight after.
        inflater.inflate(R.layout.view_loadingstatus, this, true);
        initViews();
    }

    private void initViews() {
        mLodingView = findViewById(R.id.view_loding);

        mStubLoadEmptyView = (ViewStub) findViewById(R.id.view_loadempty);

        mStubLoadFailView = (ViewStub) findViewById(R.id.view_loadfail);
    }

    /**
     * 显示正在加载中
     */
    public void showLoadingStatus() {
        hideAllView();
        mLodingView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public boolean isLoading(){
        // Reports only the loading child's visibility, not whether this container itself is shown.
        return mLodingView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示空列表
     */
    public void showEmptyStatus() {
        hideAllView();
        // A ViewStub can be inflated only once, so the inflated view is kept and reused; a second
        // inflate on the same stub would throw.
        if (mLodeEmptyView == null) {
            mLodeEmptyView = mStubLoadEmptyView.inflate();
        }
        mLodeEmptyView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    private void hideAllView() {
        // The stubbed views stay null until first shown, so they are skipped here rather than
        // inflated just to be hidden.
        if (mLodeEmptyView != null) {
            mLodeEmptyView.setVisibility(View.GONE);
        }
        mLodingView.setVisibility(View.GONE);
        if (mLodeFailView != null) {
            mLodeFailView.setVisibility(View.GONE);
        }
    }

    /**
     * 只更新EmptyView是否显示
     *
     * @param visibility
     */
    private void setEmptyViewVisibility(int visibility) {
        // Returns without inflating when the empty view was never built and is not being shown.
        if (mLodeEmptyView == null && visibility != View.VISIBLE) {
            return;
        }

        if (mLodeEmptyView == null) {
            mLodeEmptyView = mStubLoadEmptyView.inflate();
        }

        mLodeEmptyView.setVisibility(visibility);
        mLodingView.setVisibility(View.GONE);
        if (mLodeFailView != null) {
            mLodeFailView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败
     */
    public void showFailStatus() {
        hideAllView();
        if (mLodeFailView == null) {
            mLodeFailView = mStubLoadFailView.inflate();
        }
        mLodeFailView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void setEmptyResource(@StringRes int stringId)
    {
        setEmptyResource(stringId, 0);
    }

    public void setEmptyResource(@StringRes int stringId, @DrawableRes int topImgRes)
    {
        setEmptyResource(stringId, topImgRes, 0);
    }

    public void setEmptyResource(@StringRes int stringId, @DrawableRes int topImgRes, @DrawableRes int bottomImgRes)
    {
        // Inflates the empty view if needed, so the text can be set before the empty state is ever
        // shown.
        if(mLodeEmptyView == null){
            mLodeEmptyView = mStubLoadEmptyView.inflate();
        }
        if(mTvEmpty == null)
        {
            mTvEmpty = (TextView) mLodeEmptyView.findViewById(R.id.tv_empty_status);
        }
        // A string id of 0 or less clears the text instead of setting it.
        if (stringId > 0)
        {
            mTvEmpty.setText(stringId);
        }
        else
        {
            mTvEmpty.setText("");
        }
        // A drawable id of 0 means no drawable at that side, so the one- and two-argument forms
        // drop the images they leave out.
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, topImgRes, 0, bottomImgRes);
    }
}
