/*
 * Base for vertical list screens. onCreateView inflates the list layout and adds an optional
 * divider decoration to the RecyclerView. It also sets up a swipe-refresh layout that starts
 * disabled, then builds BaseAdapter and calls the subclass's setup. BaseAdapter lays rows out as
 * an optional header, the data items and an optional loading footer, asking the fragment's
 * generate methods for each holder. Subclasses supply item holders and refresh handling, and
 * override the generate hooks to change the header, footer, decoration and listeners.
 */
package com.welrenix.dududoctor.corelib.base.baselist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.baselist.footer.DefaultLoadingFooterView;
import com.welrenix.dududoctor.corelib.base.baselist.footer.ILoadingFooterView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public abstract class BaseListFragment<T> extends BaseFragment {
    /**
     * Starts as RefreshType.LOADINIT and is the value onRefreshComplete switches on.
     */
    private int mCurrentRefreshType = RefreshType.LOADINIT;

    protected RecyclerView mRecyclerView;
    protected BaseAdapter<T> mBaseAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPull2RefreshListener mOnPull2RefreshListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Retention(RetentionPolicy.SOURCE)
    @interface ItemTypes{}
    /**
     * View-type codes: HEADER is only position 0 and FOOTER only the last position, so
     * generateItemViewHolder receives ITEM (1) from getItemViewType.
     */
    private interface ItemType {
        int HEADER = 0;
        int ITEM = 1;
        int FOOTER = 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baselist, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerView.ItemDecoration itemDecoration = generateItemDecoration();
        // An override returning null adds no divider.
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        mOnPull2RefreshListener = generateOnPull2RefreshListener();
        if (mOnPull2RefreshListener != null) {
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // The listener reads mOnPull2RefreshListener when the refresh fires, so it sees the
        // field's value at that moment.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnPull2RefreshListener != null)
                    mOnPull2RefreshListener.onPull2Refresh();
            }
        });

        // Pulling does nothing while the layout is disabled, even when a refresh listener exists.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOnLoadMoreListener = generateOnLoadMoreListener();
        // setupData runs before setup, so the subclass's setup finds mRecyclerView and
        // mBaseAdapter set. The adapter constructor also calls generateHeaderViewHolder and
        // generateLoadingFooterView, so those overrides run during onCreateView.
        setupData();
        setup();
        return view;
    }

    protected void setupData() {
        mBaseAdapter = new BaseAdapter<>();
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    protected abstract void setup();

    protected OnPull2RefreshListener generateOnPull2RefreshListener() {
        return null;
    }

    protected OnLoadMoreListener generateOnLoadMoreListener() {
        return null;
    }

    protected BaseViewHolder generateHeaderViewHolder() {
        return null;
    }

    /**
     * Null表示无Footer
     * @return
     */
    protected ILoadingFooterView generateLoadingFooterView() {
        return new DefaultLoadingFooterView(getContext());
    }

    protected RecyclerView.ItemDecoration generateItemDecoration() {
        return new CommonDividerItemDecoration(getContext());
    }

    protected abstract BaseViewHolder generateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onRefresh(int refreshType);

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

    public final class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Built once, so every header row reuses this same holder.
         */
        BaseViewHolder headerViewHolder;
        ArrayList<T> dataList;
        ILoadingFooterView loadingFooterView;

        public BaseAdapter() {
            dataList = new ArrayList<>();
            headerViewHolder = BaseListFragment.this.generateHeaderViewHolder();
            loadingFooterView = BaseListFragment.this.generateLoadingFooterView();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header row always reuses the single holder built in the constructor, the footer
            // row holds the loading footer's view. Every other view type goes to
            // generateItemViewHolder.
            if (viewType == ItemType.FOOTER) {
                return new BaseViewHolder(loadingFooterView.getView()) {
                    @Override
                    public void bindData(Object data) {
                    }
                };
            }
            return (viewType == ItemType.HEADER)
                    ? headerViewHolder
                    : BaseListFragment.this.generateItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Footer rows are not bound; the footer's state changes only through
            // ILoadingFooterView calls such as showEmptySuccess.
            if (getItemViewType(position) == ItemType.FOOTER) {
                return;
            }
            if (headerViewHolder == null || position != 0) {
                // Maps adapter positions to list indexes: with a header, adapter position 3 reads
                // dataList index 2, and position 0 binds null to the header.
                position = (headerViewHolder == null) ? position : position - 1;
                holder.bindData(dataList.get(position));
            } else {
                holder.bindData(null);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with header, footer and two data items: getItemCount is 4, position 0 is
            // HEADER, 3 is FOOTER, and 1 and 2 are ITEM. With no header and an empty list, the
            // single row 0 is the FOOTER.
            return (headerViewHolder != null && position == 0)
                    ? ItemType.HEADER
                    : ((loadingFooterView != null && (position == getItemCount() - 1))
                            ? ItemType.FOOTER
                            :ItemType.ITEM);
        }

        @Override
        public int getItemCount() {
            return ((headerViewHolder != null) ? 1 : 0) + dataList.size() + ((loadingFooterView != null) ? 1 : 0);
        }

        public void setDataList(ArrayList<T> dataList) {
            // Replaces the list reference. Neither this nor addAll notifies the adapter, so the
            // caller has to trigger the redraw.
            this.dataList = dataList;
        }

        public void addAll(ArrayList<T> bodyList) {
            dataList.addAll(bodyList);
            // An empty batch with a footer present switches the footer to its empty-success state,
            // for example when a load returns no items.
            if (bodyList.size() == 0 && loadingFooterView != null) {
                loadingFooterView.showEmptySuccess();
            }
        }

        public T getDataItem(int position) {
            // Takes a dataList index, not an adapter position, so there is no header offset.
            return dataList.get(position);
        }

        public T getLastDataItem() {
            // Throws IndexOutOfBoundsException when the list is empty.
            return dataList.get(dataList.size() - 1);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
        }
    }

    public interface RefreshType {
        /**
         * Codes passed to onRefresh and compared in onRefreshComplete.
         */
        int LOADINIT = 0;
        int PULL2REFRESH = 1;
        int LOADMORE = 2;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnPull2RefreshListener{
        void onPull2Refresh();
    }
}
