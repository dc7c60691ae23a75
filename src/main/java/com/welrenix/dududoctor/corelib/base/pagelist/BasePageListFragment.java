/*
 * Loads a RecyclerView list in pages keyed by an id cursor instead of a page number.
 * onLazyCreateView wires up the views, the adapter, a footer, and the refresh and scroll
 * listeners. fetchData() picks the cursor, marks a request as running and calls the subclass's
 * fetchData(int), which must end by calling setOnSuccessPath or setOnFailurePath. Only those two
 * paths clear the running flag, so a request that never reports back blocks all later loads. The
 * handlers share the flags and the first and last ids, and they drive the footer and the
 * empty-state section.
 */
package com.welrenix.dududoctor.corelib.base.pagelist;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.BaseAdapter;

/**
 * 分页列表: 按游标(最后一条数据的{@link Id#getId()})逐页加载, 下拉刷新, 滑到底部加载更多,
 * 并显示空数据/加载失败/首次加载的状态视图.
 * <p>
 * 布局({@link #setContentView()})需包含: swipeRefreshLayout, recyclerView, section_empty_view.
 * 空状态布局需包含: iv_empty, tv_empty, tv_refresh; 加载更多布局需包含 tv_loadmore.
 *
 * @param <T> 服务器返回的数据类型
 * @param <M> 列表显示的数据类型, 由{@link #convertData(List)}转换
 */
public abstract class BasePageListFragment<T extends Id, M> extends LazyLoadFragment {
    /**
     * These are indexes into TextTipsOfLoadingStatus. showLoadMoreStatus also takes -1, which
     * hides the footer.
     */
    private static final int LOADMORE_IDLE = 0;
    private static final int LOADMORE_LOADING = 1;
    private static final int LOADMORE_ALL_LOADED = 2;

    protected View rootView;
    /**
     * This field belongs to this class and is separate from LazyLoadFragment's private field of
     * the same name. It and rootView both point at the inflated list layout.
     */
    protected View mRootView;
    protected LayoutInflater mLayoutInflater;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Filled by casting what setAdapter returns, so a subclass must return a SuperAdapter.
     */
    protected SuperAdapter<M> adapter;

    protected View sectionEmptyView;
    protected ImageView ivEmpty;
    protected TextView tvEmpty;
    protected TextView tvRefresh;

    /**
     * 当前请求是否为下拉加载更早的数据(见{@link #supportPullDownLoadMore()})
     */
    protected boolean isOperationIsPullDown;
    protected int mVisibleLastIndex;

    private EmptyStatusViewWrapper mEmptyWrapper;
    private LoadMoreStatusViewWrapper mLoadMoreWrapper;
    private FrameLayout mLoadMoreContainer;
    private View mLoadMoreView;
    private TextView mTvLoadMore;

    /**
     * Set in fetchData() and cleared only in finishRequest, and it blocks every new load while
     * set.
     */
    private boolean mIsRequesting;
    /**
     * Set by a swipe when pull-down loading is off. It makes the cursor 0, and a successful reply
     * then clears the old rows.
     */
    private boolean mIsRefreshing;
    /**
     * Set when a page comes back shorter than the page size. It stops loadMore until a refresh or
     * removeLoadMoreStatusView clears it.
     */
    private boolean mIsAllDataDidLoad;
    /**
     * The boundary ids used as cursors: the first row's id for pull-down requests and the last
     * row's id for loading more.
     */
    private int mFirstIdOfRequest;
    private int mLastIdOfRequest;

    @LayoutRes
    protected int setContentView() {
        return R.layout.fragment_base_pagelist;
    }

    protected abstract RecyclerView.LayoutManager setLayoutManager();

    protected abstract BaseAdapter<M> setAdapter();

    protected abstract List<M> convertData(List<T> data);

    /**
     * A reply with fewer items than this value marks the end of the list.
     */
    protected abstract int setPageSize();

    /**
     * @param pageIndex 分页游标: 首页为0, 之后为上次请求边界数据的id
     */
    protected abstract void fetchData(int pageIndex);

    protected boolean setHasFixedSize() {
        return false;
    }

    protected RecyclerView.ItemDecoration generateDivider() {
        return null;
    }

    /**
     * 下拉时加载更早的数据(插入列表头部), 而不是刷新列表
     */
    protected boolean supportPullDownLoadMore() {
        return false;
    }

    protected void setUpViewBeforeSetAdapter() {
    }

    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
    }

    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
    }

    protected void onDidLoadMoreViewInitiated(View loadView) {
    }

    public void onAllDataDidLoad() {
    }

    protected void toast(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            // A null or empty reason shows no toast, so failures without a message stay silent.
            showToast(reason);
        }
    }

    /**
     * 计算下一次请求的游标: 无数据时为0, 下拉时为最前一条的id, 否则为最后一条的id
     */
    protected int filterPageIndexOffset(int realDataCount, int firstPageIndexIdOfLastRequestItem, int lastPageIndexIdOfLastRequestItem) {
        // Example: with 20 rows whose first id is 1000 and last id is 981, loading more asks for
        // 981 and pulling down asks for 1000. An empty list, or a refresh that passes a count of
        // 0, asks for 0.
        if (realDataCount == 0) {
            return 0;
        }
        return isOperationIsPullDown ? firstPageIndexIdOfLastRequestItem : lastPageIndexIdOfLastRequestItem;
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        rootView = inflater.inflate(setContentView(), container, false);
        mRootView = rootView;
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(setLayoutManager());
        recyclerView.setHasFixedSize(setHasFixedSize());
        RecyclerView.ItemDecoration divider = generateDivider();
        if (divider != null) {
            recyclerView.addItemDecoration(divider);
        }
        // The view can be built again while the fragment instance lives on, so the request flags
        // start clean for each new view.
        mIsRequesting = false;
        mIsRefreshing = false;
        mIsAllDataDidLoad = false;

        // The wrappers and their subclass hooks must run before setupEmptyStatusView, which reads
        // the chosen empty layout.
        mEmptyWrapper = new EmptyStatusViewWrapper();
        onConfigEmptyStatusViewInfo(mEmptyWrapper);
        mLoadMoreWrapper = new LoadMoreStatusViewWrapper();
        onConfigLoadMoreStatusViewInfo(mLoadMoreWrapper);
        setupEmptyStatusView(inflater);

        // The adapter must exist before setupLoadMoreStatusView, because that method adds the
        // footer to it.
        adapter = (SuperAdapter<M>) setAdapter();
        // 数据行由子类直接插入时(如发表的第一条), 空状态视图也随之隐藏
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Counting only the data section ignores the footer, so inserting the footer
                // itself never hides the empty view.
                if (adapter.getDataSectionItemCount() > 0) {
                    hideEmptyStatus();
                }
            }
        });
        setupLoadMoreStatusView(inflater);

        // Swipe-to-refresh starts disabled. onRefresh below only runs once something calls
        // setEnabled(true) on refreshLayout.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a running request only stops the spinner, so no second request
                // starts.
                if (mIsRequesting) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (supportPullDownLoadMore()) {
                    isOperationIsPullDown = true;
                } else {
                    mIsRefreshing = true;
                }
                fetchData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolling triggers loading. isScrolledToBottom counts the footer
                // row, so with 20 data rows plus the footer, the load starts once position 20 is
                // on screen.
                if (dy > 0 && isScrolledToBottom()) {
                    loadMore();
                }
            }
        });

        setUpViewBeforeSetAdapter();
        recyclerView.setAdapter(adapter);
        // The loading state is shown only if the subclass opted in and there are no rows yet.
        if (mEmptyWrapper.IsShowEmptyViewBeforeInitLoading && adapter.getDataSectionItemCount() == 0) {
            showEmptyStatus(mEmptyWrapper.TextResOfInitLoading, mEmptyWrapper.DrawableResOfInitLoading, false);
        }
        return rootView;
    }

    private void setupEmptyStatusView(LayoutInflater inflater) {
        sectionEmptyView = rootView.findViewById(R.id.section_empty_view);
        // The empty-state section is optional; a layout without it simply shows no status views.
        if (sectionEmptyView == null) {
            return;
        }
        ViewGroup section = (ViewGroup) sectionEmptyView;
        section.removeAllViews();
        // The chosen empty layout is attached straight into the section, so its iv_empty, tv_empty
        // and tv_refresh are looked up inside the section.
        inflater.inflate(mEmptyWrapper.LayoutResOfEmptyView, section, true);
        ivEmpty = (ImageView) section.findViewById(R.id.iv_empty);
        tvEmpty = (TextView) section.findViewById(R.id.tv_empty);
        tvRefresh = (TextView) section.findViewById(R.id.tv_refresh);
        if (tvRefresh != null) {
            tvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap during a running request is ignored. Otherwise the loading state is
                    // shown before the request starts.
                    if (!mIsRequesting) {
                        showEmptyStatus(mEmptyWrapper.TextResOfInitLoading, mEmptyWrapper.DrawableResOfInitLoading, false);
                        fetchData();
                    }
                }
            });
        }
        sectionEmptyView.setVisibility(View.GONE);
    }

    private void setupLoadMoreStatusView(LayoutInflater inflater) {
        // 加载更多视图放在一个高度自适应的容器中, 隐藏时不占位置
        mLoadMoreContainer = new FrameLayout(getContext());
        mLoadMoreContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreView = inflater.inflate(mLoadMoreWrapper.LayoutResOfLoadMoreStatusView, mLoadMoreContainer, false);
        // Either the footer layout's root is itself the TextView, or the text is looked up by id.
        // If neither is found, the footer still toggles but shows no text.
        mTvLoadMore = (TextView) (mLoadMoreView instanceof TextView
                ? mLoadMoreView : mLoadMoreView.findViewById(R.id.tv_loadmore));
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer goes through the same checks as scrolling, so it does
                // nothing while a request is running or after all data has loaded.
                loadMore();
            }
        });
        mLoadMoreContainer.addView(mLoadMoreView);
        mLoadMoreView.setVisibility(View.GONE);
        onDidLoadMoreViewInitiated(mLoadMoreView);
        // The footer stays in the adapter permanently, and only the inner view's visibility
        // changes.
        adapter.addFooterView(mLoadMoreContainer);
    }

    private boolean isScrolledToBottom() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only LinearLayoutManager, which includes GridLayoutManager, can trigger loading on
        // scroll. With other managers, tapping the footer is the only way to load more.
        if (!(lm instanceof LinearLayoutManager)) {
            return false;
        }
        int lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        return lastVisible >= adapter.getItemCount() - 1;
    }

    private void loadMore() {
        // An empty list never loads more. Its first page comes from a visibility change, a refresh
        // or the retry button.
        if (mIsRequesting || mIsAllDataDidLoad || adapter == null || adapter.getDataSectionItemCount() == 0) {
            return;
        }
        fetchData();
    }

    /**
     * 请求下一页(列表为空时为首页)
     */
    public void fetchData() {
        if (mIsRequesting) {
            return;
        }
        // A refresh passes a count of 0, so the cursor resets to the first page.
        int count = (adapter == null || mIsRefreshing) ? 0 : adapter.getDataSectionItemCount();
        int index = filterPageIndexOffset(count, mFirstIdOfRequest, mLastIdOfRequest);
        // The flag is set before the subclass call, so a reply delivered synchronously inside
        // fetchData(index) still clears it properly.
        mIsRequesting = true;
        // The loading footer appears only when appending to rows that already exist.
        if (count > 0 && !isOperationIsPullDown) {
            showLoadMoreStatus(LOADMORE_LOADING);
        }
        fetchData(index);
    }

    public boolean isRequestIng() {
        return mIsRequesting;
    }

    public void toListTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void removeLoadMoreStatusView() {
        // Clears the end-of-list flag as well as hiding the footer, so scrolling can load more
        // again.
        mIsAllDataDidLoad = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求成功: code为0时加入数据, 否则按失败处理
     */
    public void setOnSuccessPath(ResponseResultWrapper<T> response) {
        // Results that arrive before the view has first been built are dropped.
        if (adapter == null) {
            return;
        }
        // A null reply or a nonzero code shows the server's message and then takes the failure
        // path.
        if (response == null || response.code != 0) {
            toast(response == null ? null : response.message);
            setOnFailurePath();
            return;
        }
        // The flags are copied before finishRequest resets them.
        boolean isPullDown = isOperationIsPullDown;
        boolean isRefresh = mIsRefreshing;
        finishRequest();
        List<T> data = response.data == null ? new ArrayList<T>() : response.data;
        if (isRefresh) {
            // Old rows are cleared only after a successful refresh, so a failed refresh keeps the
            // current list.
            adapter.clear();
            mIsAllDataDidLoad = false;
        }
        int size = data.size();
        if (size > 0) {
            // Example: a first page with ids 50 down to 31 sets the first id to 50 and the last id
            // to 31, so the next page asks from 31. Pull-down pages only move the first id.
            if (isPullDown || adapter.getDataSectionItemCount() == 0) {
                mFirstIdOfRequest = data.get(0).getId();
            }
            if (!isPullDown) {
                mLastIdOfRequest = data.get(size - 1).getId();
            }
        }
        List<M> items = convertData(data);
        if (items != null && !items.isEmpty()) {
            if (isPullDown) {
                // Inserting at positions 0 to n-1 keeps the new page's own order at the top.
                for (int i = 0; i < items.size(); i++) {
                    adapter.add(i, items.get(i));
                }
            } else {
                adapter.addAll(items);
            }
        }

        // An empty result hides the footer and shows the empty state with its retry button.
        if (adapter.getDataSectionItemCount() == 0) {
            showLoadMoreStatus(-1);
            showEmptyStatus(mEmptyWrapper.TextResOfEmpty, mEmptyWrapper.DrawableResOfEmpty, true);
        } else {
            hideEmptyStatus();
            // Pull-down pages leave the end-of-list state alone.
            if (!isPullDown) {
                // Example: with a page size of 20, a reply of 7 items marks the end. A page of
                // exactly 20 followed by an empty page also ends here, without showing the empty
                // view, because rows remain.
                if (size < setPageSize()) {
                    mIsAllDataDidLoad = true;
                    showLoadMoreStatus(mLoadMoreWrapper.IsShowStatusWhenAllDataDidLoad ? LOADMORE_ALL_LOADED : -1);
                    onAllDataDidLoad();
                } else {
                    showLoadMoreStatus(LOADMORE_IDLE);
                }
            }
        }
    }

    /**
     * 请求失败: 无数据时显示失败状态(可点击刷新), 有数据时恢复"加载更多"
     */
    public void setOnFailurePath() {
        // The running flag is cleared before any other check, so a failure always unblocks the
        // next request.
        finishRequest();
        if (adapter == null) {
            return;
        }
        if (adapter.getDataSectionItemCount() == 0) {
            showLoadMoreStatus(-1);
            showEmptyStatus(mEmptyWrapper.TextResOfException, mEmptyWrapper.DrawableResOfException, true);
        } else if (!mIsAllDataDidLoad) {
            // With rows present and more to load, the footer goes back to its idle text so that a
            // tap can retry.
            showLoadMoreStatus(LOADMORE_IDLE);
        }
    }

    private void finishRequest() {
        mIsRequesting = false;
        mIsRefreshing = false;
        isOperationIsPullDown = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showLoadMoreStatus(int status) {
        if (mLoadMoreView == null) {
            return;
        }
        if (status < 0) {
            mLoadMoreView.setVisibility(View.GONE);
            return;
        }
        mLoadMoreView.setVisibility(View.VISIBLE);
        String[] tips = mLoadMoreWrapper.TextTipsOfLoadingStatus;
        // Text is set only when the tips array has an entry for this index; otherwise the previous
        // text stays.
        if (mTvLoadMore != null && tips != null && status < tips.length) {
            mTvLoadMore.setText(tips[status]);
        }
    }

    private void showEmptyStatus(@StringRes int textRes, @DrawableRes int drawableRes, boolean showRefresh) {
        if (sectionEmptyView == null) {
            return;
        }
        sectionEmptyView.setVisibility(View.VISIBLE);
        // A text resource of 0 keeps the previous text, and a drawable of 0 hides the image.
        if (tvEmpty != null && textRes != 0) {
            tvEmpty.setText(textRes);
        }
        if (ivEmpty != null) {
            if (drawableRes != 0) {
                ivEmpty.setImageResource(drawableRes);
                ivEmpty.setVisibility(View.VISIBLE);
            } else {
                ivEmpty.setVisibility(View.GONE);
            }
        }
        if (tvRefresh != null) {
            tvRefresh.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
        }
    }

    private void hideEmptyStatus() {
        if (sectionEmptyView != null) {
            sectionEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // Each time the page becomes visible with no rows, it asks for the first page.
        // fetchData()'s guard stops duplicate requests, and a list that has rows is left alone.
        if (isVisible && adapter != null && adapter.getDataSectionItemCount() == 0) {
            fetchData();
        }
    }

    /**
     * 请求结果: code 0为成功, 其它为失败(message为原因)
     */
    public static class ResponseResultWrapper<E> {
        public int code;
        public String message;
        /**
         * A null data list is treated as an empty page.
         */
        public List<E> data;

        public ResponseResultWrapper(int code, String message, List<E> data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /**
     * 空数据/首次加载/加载失败时显示的视图
     */
    public static class EmptyStatusViewWrapper {
        @LayoutRes
        public int LayoutResOfEmptyView = R.layout.layout_pagelist_empty;
        /**
         * False by default, so nothing is shown until the first reply arrives.
         */
        public boolean IsShowEmptyViewBeforeInitLoading;
        @StringRes
        public int TextResOfEmpty = R.string.tips_pagelist_empty;
        /**
         * The drawables default to 0, which hides the image in every state.
         */
        @DrawableRes
        public int DrawableResOfEmpty;
        @StringRes
        public int TextResOfInitLoading = R.string.tips_pagelist_loading;
        @DrawableRes
        public int DrawableResOfInitLoading;
        @StringRes
        public int TextResOfException = R.string.tips_pagelist_exception;
        @DrawableRes
        public int DrawableResOfException;
    }

    /**
     * 列表底部的加载更多视图: 文字依次为 可加载更多, 正在加载, 已全部加载
     */
    public static class LoadMoreStatusViewWrapper {
        @LayoutRes
        public int LayoutResOfLoadMoreStatusView = R.layout.layout_pagelist_loadmore;
        /**
         * False by default, so the footer is hidden once all data has loaded.
         */
        public boolean IsShowStatusWhenAllDataDidLoad;
        /**
         * The order must match the status indexes: idle, loading, then all loaded.
         */
        public String[] TextTipsOfLoadingStatus = new String[]{"加载更多", "正在加载...", "没有更多了"};
    }
}
