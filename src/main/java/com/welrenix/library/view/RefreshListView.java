/*
 * Wraps a pull-to-refresh list and a load-status view in one layout and switches between them: the
 * loading, empty and fail methods hide the list behind the status view, while showDataStatus (also
 * run by setAdapter) shows the list and ends any refresh in progress. The constructor reads
 * divider settings from styled attributes, inflates the children into this layout, then initViews
 * finds them by id and applies those settings, so that order is required. Most other public
 * methods pass calls through to the wrapper or its inner ListView. Scroll state changes record
 * whether the first visible position moved forward or back.
 */
package com.welrenix.library.view;

import com.welrenix.dududoctor.corelib.view.LoadStatusView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.R;

/**
 * 具有刷新、加载更多、加载中、加载空、加载失败等状态的View封装
 */
public class RefreshListView extends RelativeLayout implements AbsListView.OnScrollListener {
    /** 刷新入口 */
    private com.handmark.pulltorefresh.library.PullToRefreshListView mListView;
    /** 显示加载中、请求失败、或加载空的View */
    private LoadStatusView mLoadStatusView;

    /**
     * Inner ListView owned by the pull-to-refresh wrapper, cached in initViews so the pass-through
     * methods don't fetch it on every call.
     */
    private ListView mActualListView;

    /**
     * Both start at 0 and false, so getIsScrollingUp reports false until the first scroll state
     * change moves the first visible position forward.
     */
    private int mLastFirstVisibleItem;
    private boolean mIsScrollingUp;

    ListAdapter mAdapter;
    int mDiverHeight;
    Drawable mDiver;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RefreshListView);
        // Divider height comes from styleable index 1 and defaults to 0 px; the divider drawable
        // comes from index 0 and is null when unset.
        mDiverHeight = a.getDimensionPixelSize(1, 0);
        mDiver = a.getDrawable(0);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated children findable by findViewById in
        // initViews.
        mInflater.inflate(R.layout.view_refreshlistview, this, true);
        initViews();
    }

    public void setSelector(int rid) {
        mListView.getRefreshableView().setSelector(rid);
    }

    public void setSelector(Drawable resid) {
        mListView.getRefreshableView().setSelector(resid);
    }

    int listSelector;

    private void initViews() {
        mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) findViewById(R.id.view_listview);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mLoadStatusView = (LoadStatusView) findViewById(R.id.view_loadstatus);
        mActualListView = mListView.getRefreshableView();
        // The selector is applied only when listSelector holds a positive resource id.
        if (listSelector > 0) {
            mListView.getRefreshableView().setSelector(listSelector);
        }
        if (mDiver != null) {
            mListView.getRefreshableView().setDivider(mDiver);
        }
        mListView.setOnScrollListener(this);
        // Set after setDivider because ListView takes the drawable's intrinsic height when a
        // divider is set; with no attribute the height is 0 px, which hides dividers.
        mListView.getRefreshableView().setDividerHeight(mDiverHeight);
    }

    /**
     * 设置Listview的Adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // The adapter is kept so onRefreshComplete and refreshStatus can check its item count; the
        // list is shown even when the adapter is empty.
        mAdapter = adapter;
        mListView.setAdapter(adapter);
        showDataStatus();
    }

    /** 显示载入界面，一般在刚获取数据的时候 */
    public void showLoadingStatus() {
        mLoadStatusView.showLoadingStatus();
        mListView.setVisibility(View.GONE);
    }

    /** 没有数据为空时显示的结果 */
    public void showEmptyStatus(int resId) {
        mLoadStatusView.setEmptyResource(resId);
        mLoadStatusView.showEmptyStatus();
        mListView.setVisibility(View.GONE);
    }

    /** 没有数据为空时显示的结果 */
    public void showEmptyStatus() {
        mLoadStatusView.showEmptyStatus();
        mListView.setVisibility(View.GONE);
    }

    /** 当滚动列表时那个方向，true向上滚动，false向下滚动。 */
    public boolean getIsScrollingUp() {
        return mIsScrollingUp;
    }

    /** 显示数据列表，隐藏状态View并结束刷新 */
    public void showDataStatus() {
        mListView.setVisibility(View.VISIBLE);
        mLoadStatusView.showEmptyStatus();
        mLoadStatusView.setVisibility(View.GONE);

        // Every path that shows the list also stops the pull-to-refresh indicator.
        mListView.onRefreshComplete();
    }

    /** 判断是加载中状态 */
    public boolean isLoading() {
        return mLoadStatusView.isLoading();
    }

    /**
     * 设置ListView的分割线
     * @see android.widget.ListView
     */
    public void setDivider(Drawable divider) {
        mActualListView.setDivider(divider);
    }

    /**
     * 设置ListView的分割线高度
     * @see android.widget.ListView
     */
    public void setDividerHeight(int height) {
        mActualListView.setDividerHeight(height);
    }

    /**
     * 获取ListView指定下标的元素
     * @see android.widget.AdapterView
     */
    public Object getItemAtPosition(int position) {
        return mActualListView.getItemAtPosition(position);
    }

    /** 显示错误状态 */
    public void showFailStatus() {
        mLoadStatusView.showFailStatus();
        mListView.setVisibility(View.GONE);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        mListView.setMode(mode);
    }

    public void setChoiceMode(int choiceMode) {
        mActualListView.setChoiceMode(choiceMode);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnRefreshListener(
            PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener) {
        mListView.setOnRefreshListener(onRefreshListener);
    }

    public void setOnRefreshListener(
            PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener) {
        mListView.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLastItemVisibleListener(
            PullToRefreshBase.OnLastItemVisibleListener onItemClickListener) {
        mListView.setOnLastItemVisibleListener(onItemClickListener);
    }

    public void onRefreshComplete() {
        mListView.onRefreshComplete();
        // A null adapter falls through to the data view; an adapter with 0 items hides the list
        // and shows the empty state. showDataStatus ends the refresh a second time, which is
        // harmless.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            showEmptyStatus();
        } else {
            showDataStatus();
        }
    }

    public void addFooterView(View v) {
        mListView.getRefreshableView().addFooterView(v);
    }

    public void addHeaderView(View v) {
        // Headers are added with no data and as not selectable, so they don't respond as list
        // items; getHeaderViewsCount lets callers offset positions by them.
        mListView.getRefreshableView().addHeaderView(v, null, false);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mActualListView.setOnItemLongClickListener(listener);
    }

    public void refreshStatus() {
        // Unlike onRefreshComplete there is no null check, so this needs setAdapter to have been
        // called with a non-null adapter.
        if (mAdapter.getCount() == 0) {
            showEmptyStatus();
        } else {
            showDataStatus();
        }
    }

    public void setSelection(int pos) {
        mActualListView.setSelection(pos);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only events from the inner list count; the direction updates only on scroll state
        // changes, not on each onScroll.
        if (view.getId() == mActualListView.getId()) {
            final int currentFirstVisibleItem = mActualListView.getFirstVisiblePosition();

            // For example, first visible position 3 then 7 sets true, 7 then 2 sets false, and 7
            // then 7 keeps the previous value.
            if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                mIsScrollingUp = true;
            } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                mIsScrollingUp = false;
            }
            mLastFirstVisibleItem = currentFirstVisibleItem;
        }
    }

    public void performItemClick(View v, int pos, long id) {
        mActualListView.performItemClick(v, pos, id);
    }

    public void setTranscriptMode(int mode) {
        mActualListView.setTranscriptMode(mode);
    }

    public void setEmptyResource(int resId, int imgResId)   {
        mLoadStatusView.setEmptyResource(resId, imgResId);
    }

    public void setEmptyResource(int resId, int topImgResId, int botomImgResId) {
        mLoadStatusView.setEmptyResource(resId, topImgResId, botomImgResId);
    }

    public int getHeaderViewsCount() {
        return mActualListView.getHeaderViewsCount();
    }

    public ListView getActualListView()  {
        return mActualListView;
    }

}
