/*
 * Abstract fragment that shows a vertical RecyclerView inside a SwipeRefreshLayout, with an
 * optional header row, a load-more footer row and a divider. onCreateView applies the decoration
 * from generateItemDecoration and asks subclasses for pull-to-refresh and load-more listeners. It
 * then builds the adapter in setupData and only then calls the subclass's setup. The inner
 * BaseAdapter gets its header holder and footer view from the fragment's generate methods when it
 * is constructed. It lays rows out as header, then data items, then footer.
 */
package com.welrenix.dududoctor.ui.base.baselist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.base.baselist.footer.DefaultLoadingFooterView;
import com.welrenix.dududoctor.ui.base.baselist.footer.ILoadingFooterView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 基于RecyclerView的列表基类
 * Header支持
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    protected RecyclerView mRecyclerView;
    protected BaseAdapter<T> mBaseAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    /** 请求列表，区分类型 */
    private int mCurrentRefreshType = RefreshType.LOADINIT;
    private OnPull2RefreshListener mOnPull2RefreshListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baselist, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerView.ItemDecoration itemDecoration = generateItemDecoration();
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mOnPull2RefreshListener = generateOnPull2RefreshListener();
        if (mOnPull2RefreshListener != null) {

        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // generateOnPull2RefreshListener returns null by default, so a pull is ignored
                // unless a subclass overrides it.
                if (mOnPull2RefreshListener != null) {
                    mOnPull2RefreshListener.onPull2Refresh();
                }
            }
        });
        // Swipe-to-refresh starts disabled, so the listener above fires only once the layout is
        // enabled.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mOnLoadMoreListener = generateOnLoadMoreListener();
        // setupData runs before setup, so mBaseAdapter already exists when the subclass's setup
        // runs. The adapter constructor also calls generateHeaderViewHolder and
        // generateLoadingFooterView here, after mRecyclerView has been found.
        setupData();
        setup();
        return view;
    }

    /** setup adapter */
    protected void setupData() {
        // BaseAdapter is a non-static inner class, so it can call this fragment's generate
        // methods.
        mBaseAdapter = new BaseAdapter<>();
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    /** 生成ItemViewHolder */
    protected abstract BaseViewHolder generateItemViewHolder(ViewGroup parent, int viewType);


    protected OnPull2RefreshListener generateOnPull2RefreshListener() {
        return null;
    }

    /**
     * 监听加载更多事件，根据实际需求加载数据
     */
    protected OnLoadMoreListener generateOnLoadMoreListener() {
        return null;
    }

    /** 初始化 */
    protected abstract void setup();

    /**
     * 0 LOADINIT 初始化刷新
     * 1 PULL2REFRESH 下拉刷新
     * 2 LOADMORE 加载更多
     **/
    protected abstract void onRefresh(int type);

    /** 生成Headerview */
    protected BaseViewHolder generateHeaderViewHolder() {
        return null;
    }

    /** 生成加载更多提示view  */
    protected ILoadingFooterView generateLoadingFooterView() {
        // Returning null from an override removes the footer row, because getItemCount and
        // getItemViewType both check for it.
        return new DefaultLoadingFooterView(getContext());
    }

    protected RecyclerView.ItemDecoration generateItemDecoration() {
        // Returning null from an override skips the decoration, as onCreateView checks for null
        // before adding it.
        return new CommonDividerItemDecoration(getContext());
    }

    /** 刷新列表完成回调 */
    protected void onRefreshComplete(boolean isSuccess) {
        switch (mCurrentRefreshType) {
            case RefreshType.LOADINIT:
                break;
            case RefreshType.PULL2REFRESH:

                break;
            case RefreshType.LOADMORE:

                break;
        }
    }

    /**
     * 加载更多监听
     **/
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnPull2RefreshListener {
        void onPull2Refresh();
    }

    /**
     * These values match the onRefresh type codes 0, 1 and 2.
     */
    public interface RefreshType {
        /** 初始化刷新 */
        int LOADINIT = 0;
        /** 下拉刷新 */
        int PULL2REFRESH = 1;
        /** 加载更多 */
        int LOADMORE = 2;
    }

    /**
     * View-type codes used by the adapter; onCreateViewHolder passes any code other than HEADER or
     * FOOTER to generateItemViewHolder.
     */
    private interface ItemType {
        int HEADER = 0;
        int ITEM = 1;
        int FOOTER = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ItemTypes {

    }

    public final class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
        ArrayList<T> dataList = new ArrayList<>();
        BaseViewHolder headerViewHolder;
        ILoadingFooterView loadingFooterView;

        public BaseAdapter() {
            // A single header holder is created here and returned for every HEADER view type, so
            // it can fill only one row at a time.
            headerViewHolder = generateHeaderViewHolder();
            loadingFooterView = generateLoadingFooterView();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header holder is created once in the constructor and returned as-is; the footer
            // holder holds the loading footer's view. Every other view type goes to
            // generateItemViewHolder with the raw viewType.
            if (viewType == ItemType.HEADER) {
                return headerViewHolder;
            } else if (viewType == ItemType.FOOTER) {
                return new BaseViewHolder(loadingFooterView.getView()) {
                    @Override
                    public void bindData(Object data) {
                    }
                };
            } else {
                return generateItemViewHolder(parent, viewType);
            }
        }


        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The footer has nothing to bind; its look changes only through the ILoadingFooterView
            // show* calls.
            if (getItemViewType(position) == ItemType.FOOTER) {
                return;
            }
            // With a header, adapter position 1 binds dataList[0] (position - 1). Without a
            // header, position 0 binds dataList[0].
            if (headerViewHolder != null && position == 0) {
                holder.bindData(null);
            } else {
                if (headerViewHolder == null) {
                    holder.bindData(dataList.get(position));
                } else {
                    holder.bindData(dataList.get(position - 1));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with a header, a footer and 3 items: the count is 5, so position 0 is
            // HEADER, positions 1 to 3 are ITEM and position 4 is FOOTER. The header test runs
            // first and so takes priority.
            if (headerViewHolder != null && position == 0) {
                return ItemType.HEADER;
            }
            if (loadingFooterView != null) {
                if (position == getItemCount() - 1) {
                    return ItemType.FOOTER;
                }
            }
            return ItemType.ITEM;
        }

        @Override
        public int getItemCount() {
            // Header and footer each add one row only when present; for example, no header, a
            // footer and 0 items gives 1.
            return (headerViewHolder != null ? 1 : 0) + dataList.size() + (loadingFooterView != null ? 1 : 0);
        }


        public void setDataList(ArrayList<T> data) {
            // Replaces the list reference, so the adapter and the caller then share the same list
            // object. Neither this method nor addAll notifies the RecyclerView, so callers refresh
            // it themselves.
            this.dataList = data;
        }

        public void addAll(ArrayList<T> data) {
            this.dataList.addAll(data);
            // An empty page switches the footer to its no-more-data text.
            if (data.size() == 0) {
                loadingFooterView.showEmptySuccess();
            }
        }

        public T getDataItem(int position) {
            // Indexes dataList directly, not by adapter position; with a header, adapter position
            // p maps to p - 1.
            return dataList.get(position);
        }

        public T getLastDataItem() {
            // Throws IndexOutOfBoundsException on an empty list.
            return dataList.get(dataList.size() - 1);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
