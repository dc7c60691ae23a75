/*
 * Shows a list as one horizontally scrolling header row in the outer adapter. On each bindData it
 * creates the row once, then replaces the inner adapter's contents. remove detaches the row and
 * clears the holder, so the next bindData builds it again. Subclasses supply the item layout,
 * configure the header view and fill each item through onConvert.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public abstract class BaseHorizontalHandler<T> extends BaseHandler<List<T>> {


    protected SuperAdapter<T> itemAdapter;
    protected BaseViewHolder itemViewHolder;

    protected abstract void onConvert(BaseViewHolder holder, int position);

    protected abstract void onSetUpView(BaseViewHolder holder);

    @LayoutRes
    protected abstract int onSetAdapterItemLayout();

    public BaseHorizontalHandler(Context context, SuperAdapter superAdapter, LayoutInflater inflater, ViewGroup container) {
        super(context, superAdapter, inflater, container);
    }

    public BaseHorizontalHandler(Context context, RecyclerView recyclerView, LayoutInflater inflater, ViewGroup container) {
        super(context, recyclerView, inflater, container);
    }

    /**
     * 首次绑定时创建横向列表头部
     */
    private void initItem(LayoutInflater inflater, ViewGroup container) {
        // Header creation uses the outer adapter field, which only the SuperAdapter constructor
        // sets. The inner adapter starts with null data, and its convert forwards to onConvert.
        if (itemViewHolder == null) {
            View itemToolsView = inflater.inflate(R.layout.item_fun_base_h, container, false);
            itemViewHolder = new BaseViewHolder(itemToolsView);
            adapter.addHeaderView(itemToolsView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemAdapter = new SuperAdapter<T>(context, null, onSetAdapterItemLayout()) {
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    BaseHorizontalHandler.this.onConvert(holder, position);
                }
            };
            // onSetUpView runs before the inner adapter is attached, so subclass setup sees the
            // header without items.
            onSetUpView(itemViewHolder);
            itemViewHolder.setAdapter(R.id.recyclerView, itemAdapter,linearLayoutManager, new NormalItemDecoration(context));
        }
    }

    /**
     * 实现父类的方法,作初始化recycler
     * @param list
     */
    @Override
    public void bindData(List<T> list) {
        super.bindData(list);
        initItem(inflater,container);
        // Clearing before adding makes each bind replace the row's items rather than append to
        // them.
        itemAdapter.clear();
        itemAdapter.addAll(list);
    }

    @Override
    public void remove() {
        if (itemViewHolder != null) {
            adapter.removeHeaderView(itemViewHolder.itemView);
            itemViewHolder = null;
        }
    }

    /**
     * Spaces the horizontal items: the first gets a 10dp left edge, the last gets a 5dp left and
     * 10dp right edge, and every other item gets 5dp left. With four items, positions 0 to 3 get
     * left 10, 5, 5 and 5, and position 3 also gets right 10.
     */
    private static class NormalItemDecoration extends RecyclerView.ItemDecoration {
        private final int dividerTrim;
        private final int dividerItem;

        public NormalItemDecoration(Context c) {

            dividerTrim = UIUtils.dip2Px(c, 10);
            dividerItem = UIUtils.dip2Px(c, 5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A negative adapter position, such as for a view being removed, gets no offsets. A
            // single item is position 0, so it gets only the 10dp left edge and no right edge.
            int pos = parent.getChildAdapterPosition(view);
            if (pos >= 0) {

                if (pos == 0) {
                    outRect.left = dividerTrim;
                } else {
                    SuperAdapter adapter = (SuperAdapter) parent.getAdapter();
                    if (pos == adapter.getDataSectionItemCount() - 1) {
                        outRect.right = dividerTrim;
                        outRect.left = dividerItem;
                    } else {
                        outRect.left = dividerItem;
                    }

                }
            }
        }
    }
}
