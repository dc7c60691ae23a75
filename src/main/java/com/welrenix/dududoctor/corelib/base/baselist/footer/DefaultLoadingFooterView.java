/*
 * Footer row for a list's "load more" area: it inflates a layout holding a progress bar and a text
 * view, then shows one or the other. Loading shows only the spinner. Error, no-more-data and
 * custom tips all go through showTextTipStatus, which hides the spinner and shows the given text.
 * Every constructor chains to the three-argument one, so the layout is inflated however the view
 * is created.
 */
package com.welrenix.dududoctor.corelib.base.baselist.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

public class DefaultLoadingFooterView extends LinearLayout implements ILoadingFooterView {
    private ProgressBar mProgressBar;
    private TextView mTvContent;

    public DefaultLoadingFooterView(Context context) {
        this(context, null);
    }

    public DefaultLoadingFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultLoadingFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The fields stay null until setup inflates the layout, so this call must come before any
        // show* method is used.
        setup();
    }

    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_footerloading, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTvContent = (TextView) findViewById(R.id.tv_loading_text);
    }

    @Override
    public View getView() {
        // Returns the footer itself, so an adapter can place this object directly in its footer
        // row.
        return this;
    }

    @Override
    public void showLoadingStatus() {
        mProgressBar.setVisibility(VISIBLE);
        mTvContent.setVisibility(GONE);
    }

    @Override
    public void showErrorStatus() {
        showTextTipStatus("加载失败...");
    }

    @Override
    public void showEmptySuccess() {
        showTextTipStatus("没有更多数据了");
    }

    @Override
    public void showTextTipStatus(String text) {
        mProgressBar.setVisibility(GONE);
        mTvContent.setVisibility(VISIBLE);
        mTvContent.setText(text);
    }
}
