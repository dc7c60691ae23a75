/*
 * Wraps a RecyclerView in a grid whose column count comes from the cellCountInRow XML attribute,
 * and lets a SweetRecylerAdapter add an optional header row and footer row. setSweetAdapter wraps
 * the given adapter in BaseSweetAdapter, which adds one position for each header or footer and
 * routes view types to the adapter's hooks. The grid's span lookup reads that wrapper, so the
 * header and footer each fill a whole row.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.R;

public class SweetRecylerView extends RecyclerView
{
    private int mCellCount;
    private BaseSweetAdapter mBaseSweetAdapter;
    private SweetRecylerAdapter mSweetAdapter;

    public SweetRecylerView(Context context)
    {
        this(context, null);
    }

    public SweetRecylerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SweetRecylerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Attributes must be read first, since init builds the grid from mCellCount.
        initAttributes(attrs, defStyle);
        init(context);
    }

    private void initAttributes(AttributeSet attrs, int defStyle)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SweetRecylerView, defStyle, 0);
        // Columns per row; 1 when the attribute is absent.
        mCellCount = a.getInteger(R.styleable.SweetRecylerView_cellCountInRow, 1);
        a.recycle();
    }

    private void init(Context context)
    {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, mCellCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Reads mBaseSweetAdapter, so setSweetAdapter must run before the grid asks for
                // span sizes. With 3 columns, a header, 5 items and a footer there are 7
                // positions: positions 0 and 6 span 3 columns, and positions 1 to 5 span 1 each.
                return mBaseSweetAdapter.headerView != null && position == 0 ? mCellCount :
                        (mBaseSweetAdapter.footerView != null && position == mBaseSweetAdapter.getItemCount() - 1 ? mCellCount : 1);
            }
        });
        setLayoutManager(gridLayoutManager);
    }

    public void setSweetAdapter(SweetRecylerAdapter adapter)
    {
        // The holders the header and footer hooks give here decide, once per adapter, whether a
        // header and footer are shown. Returning null from those hooks leaves them out.
        mBaseSweetAdapter = new BaseSweetAdapter(adapter);
        setAdapter(mBaseSweetAdapter);
    }

    /**
     * View type codes used by BaseSweetAdapter. HEADER and FOOTER are returned only when the
     * matching holder exists.
     */
    private interface ItemViewType
    {
        int HEADER = 0;
        int FOOTER = 1;
        int ITEM = 2;
    }

    private class BaseSweetAdapter extends Adapter
    {
        /**
         * Holders from the constructor. Only whether they are null is used, to count and place the
         * header and footer.
         */
        private ViewHolder headerView;
        private ViewHolder footerView;
        private SweetRecylerAdapter sweetAdapter;

        public BaseSweetAdapter(SweetRecylerAdapter adapter)
        {
            sweetAdapter = adapter;
            headerView = sweetAdapter.onCreateHeaderViewHolder(SweetRecylerView.this);
            footerView = sweetAdapter.onCreateFooterViewHolder(SweetRecylerView.this);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Each request gets a new holder from the header or footer hook, as the recycler may
            // still show or keep the one it had.
            return viewType == ItemViewType.HEADER ? sweetAdapter.onCreateHeaderViewHolder(parent) :
                    (viewType == ItemViewType.FOOTER ? sweetAdapter.onCreateFooterViewHolder(parent) : sweetAdapter.onCreateItemViewHolder(parent));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // Every position goes to bindItemView, header and footer included, and positions count
            // over the combined list. With a header, the first item therefore arrives at position
            // 1.
            sweetAdapter.bindItemView(holder, position);
        }

        @Override
        public int getItemCount()
        {
            // Example: 5 items with a header and no footer gives 6.
            int count = sweetAdapter.getItemCount();
            if (headerView != null)
            {
                count++;
            }
            if (footerView != null)
            {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The header check comes first, so with a single position and both header and footer
            // present, position 0 is the header.
            return position == 0 && headerView != null ? ItemViewType.HEADER :
                    (position == getItemCount() - 1 && footerView != null ? ItemViewType.FOOTER : ItemViewType.ITEM);
        }
    }

    /**
     * Its abstract methods are package-private, so subclasses have to live in this package.
     */
    public static abstract class SweetRecylerAdapter
    {
        abstract ViewHolder onCreateItemViewHolder(ViewGroup parent);

        protected ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
        {
            return null;
        }

        protected ViewHolder onCreateFooterViewHolder(ViewGroup parent)
        {
            return null;
        }

        abstract int bindItemView(ViewHolder holder, int position);

        abstract int getItemCount();
    }
}
