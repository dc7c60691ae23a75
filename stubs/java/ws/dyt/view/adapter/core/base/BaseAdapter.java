package ws.dyt.view.adapter.core.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * Stand-in for the ws.dyt adapter library's base adapter: owns the data section (the rows between
 * the headers and the footers). Data positions count from the first data row; the adapter
 * positions that RecyclerView sees are shifted by the header count.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> realData;

    public BaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.realData = data != null ? data : new ArrayList<T>();
    }

    /**
     * The data row at a data position, or null when there is none.
     */
    public T getItem(int position) {
        if (position < 0 || position >= realData.size()) {
            return null;
        }
        return realData.get(position);
    }

    public int getDataSectionItemCount() {
        return realData.size();
    }

    public boolean isEmptyOfData() {
        return realData.isEmpty();
    }

    public void add(int position, T item) {
        realData.add(position, item);
        notifyItemInserted(getAllHeaderViewCount() + position);
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = getAllHeaderViewCount() + realData.size();
        realData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        realData.remove(position);
        notifyItemRemoved(getAllHeaderViewCount() + position);
    }

    public void remove(T item) {
        int position = realData.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    public void replace(int position, T item) {
        realData.set(position, item);
        notifyItemChanged(getAllHeaderViewCount() + position);
    }

    public void clear() {
        realData.clear();
        notifyDataSetChanged();
    }

    public abstract void addHeaderView(View view);

    public abstract void removeHeaderView(View view);

    public abstract void addFooterView(View view);

    public abstract int getHeaderViewCount();

    public abstract int getAllHeaderViewCount();

    public abstract int getFooterViewCount();

    public abstract int getAllFooterViewCount();

    public abstract void setOnItemClickListener(HeaderFooterAdapter.OnItemClickListener listener);

    /** Lets go of the views and listeners the adapter holds (when its list's views are destroyed). */
    public abstract void release();
}
