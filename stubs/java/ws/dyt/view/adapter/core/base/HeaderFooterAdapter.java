package ws.dyt.view.adapter.core.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.adapter.Log.L;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * Stand-in for the ws.dyt adapter library's header/footer adapter: lays out
 * [headers][data section][footers]. Each header or footer view gets a view type of its own, so a
 * recycled holder always shows the same view. Clicks on data rows report the data position.
 */
public abstract class HeaderFooterAdapter<T> extends BaseAdapter<T> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static void setDebugMode(boolean debug) {
        L.DEBUG = debug;
    }

    /** Header and footer view types count down from here; data rows use their layout ids. */
    private static int nextViewType = -1000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    private final SparseArray<View> viewsByType = new SparseArray<>();
    private OnItemClickListener onItemClickListener;

    public HeaderFooterAdapter(Context context, List<T> data) {
        super(context, data);
    }

    protected abstract int getDataItemViewType(int position);

    protected abstract BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(BaseViewHolder holder, int position);

    /** The view of a data row that takes the item click. */
    protected View getItemClickView(BaseViewHolder holder) {
        return holder.itemView;
    }

    /** Data rows for which this is true take the full width of a grid. */
    public boolean isFullSpanWithItemView(int position) {
        return false;
    }

    @Override
    public void addHeaderView(View view) {
        int type = nextViewType--;
        headerViews.add(view);
        headerTypes.add(type);
        viewsByType.put(type, view);
        notifyItemInserted(headerViews.size() - 1);
    }

    @Override
    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index < 0) {
            L.w("removeHeaderView: not a header");
            return;
        }
        headerViews.remove(index);
        viewsByType.remove(headerTypes.remove(index));
        notifyItemRemoved(index);
    }

    @Override
    public void addFooterView(View view) {
        int type = nextViewType--;
        footerViews.add(view);
        footerTypes.add(type);
        viewsByType.put(type, view);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public int getAllHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public int getAllFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void release() {
        headerViews.clear();
        footerViews.clear();
        headerTypes.clear();
        footerTypes.clear();
        viewsByType.clear();
        onItemClickListener = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataSectionItemCount() + footerViews.size();
    }

    private boolean isHeaderOrFooter(int position) {
        return position < headerViews.size() || position >= headerViews.size() + getDataSectionItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return headerTypes.get(position);
        }
        int dataCount = getDataSectionItemCount();
        if (position < headers + dataCount) {
            return getDataItemViewType(position - headers);
        }
        return footerTypes.get(position - headers - dataCount);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerOrFooter = viewsByType.get(viewType);
        if (headerOrFooter != null) {
            return new BaseViewHolder(headerOrFooter);
        }
        final BaseViewHolder holder = onCreateDataViewHolder(parent, viewType);
        getItemClickView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition() - getAllHeaderViewCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (!isHeaderOrFooter(position)) {
            onBindDataViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpan(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(isFullSpan(holder.getLayoutPosition()));
        }
    }

    private boolean isFullSpan(int position) {
        return isHeaderOrFooter(position) || isFullSpanWithItemView(position - headerViews.size());
    }
}
