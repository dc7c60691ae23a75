package ws.dyt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * Stand-in for the ws.dyt adapter library's SuperAdapter: data rows are inflated from the layout
 * that getItemViewLayout names for their data position (by default the one given to the
 * constructor) and filled by convert.
 */
public abstract class SuperAdapter<T> extends HeaderFooterAdapter<T> {

    private final int itemLayoutId;

    public SuperAdapter(Context context) {
        this(context, null);
    }

    public SuperAdapter(Context context, List<T> data) {
        this(context, data, 0);
    }

    public SuperAdapter(Context context, List<T> data, int itemLayoutId) {
        super(context, data);
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(BaseViewHolder holder, int position);

    public int getItemViewLayout(int position) {
        return itemLayoutId;
    }

    @Override
    protected int getDataItemViewType(int position) {
        return getItemViewLayout(position);
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position);
    }
}
