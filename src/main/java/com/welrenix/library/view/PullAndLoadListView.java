/*
 * Adds a load-more callback to the pull-to-refresh list. The library's last-item-visible event
 * calls OnLoadMoreListener.onLoadMore once, and a flag blocks further calls until the caller
 * reports onLoadMoreComplete. The other public methods pass list settings through to the inner
 * ListView returned by getRefreshableView.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新、滑到底部加载更多的ListView：刷新由PullToRefreshListView完成，最后一项可见时回调OnLoadMoreListener，
 * 直到onLoadMoreComplete前不再回调。
 */
public class PullAndLoadListView extends PullToRefreshListView {
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the onLoadMore call until onLoadMoreComplete; if the caller never reports
     * completion, load-more never fires again.
     */
    private boolean mIsLoadingMore;

    public PullAndLoadListView(Context context) {
        this(context, null);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Without a listener the event is ignored and the flag stays false.
                if (mOnLoadMoreListener != null && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    /**
     * Reads the adapter from the wrapped ListView rather than from the refresh container.
     */
    public ListAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setTranscriptMode(int mode) {
        getRefreshableView().setTranscriptMode(mode);
    }

    public void setStackFromBottom(boolean stackFromBottom) {
        getRefreshableView().setStackFromBottom(stackFromBottom);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
