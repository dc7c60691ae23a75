package ws.dyt.view.adapter.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * Stand-in for the ws.dyt adapter library's SwipeAdapter: every data row sits in a SwipeLayout
 * over the menu that onCreateSingleMenuItem names for its layout. A click on a menu entry reports
 * the row's data position and the entry's index.
 */
public abstract class SwipeAdapter<T> extends SuperAdapter<T> {

    private final Set<SwipeLayout> swipeLayouts = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());
    private OnItemMenuClickListener onItemMenuClickListener;

    public SwipeAdapter(Context context) {
        super(context);
    }

    public SwipeAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public SwipeAdapter(Context context, List<T> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public abstract MenuItem onCreateSingleMenuItem(int viewType);

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.onItemMenuClickListener = listener;
    }

    public void closeAllMenuItems() {
        for (SwipeLayout swipeLayout : swipeLayouts) {
            if (swipeLayout.isMenuOpen()) {
                swipeLayout.closeMenuItem();
            }
        }
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final SwipeLayout swipeLayout = new SwipeLayout(parent.getContext());
        swipeLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MenuItem menuItem = onCreateSingleMenuItem(viewType);
        View content = inflater.inflate(viewType, swipeLayout, false);
        View menu = inflater.inflate(menuItem.menuLayoutId, swipeLayout, false);
        swipeLayout.setViews(content, menu, menuItem.edge);
        swipeLayouts.add(swipeLayout);

        final BaseViewHolder holder = new BaseViewHolder(swipeLayout);
        if (menuItem.menuCount > 1 && menu instanceof ViewGroup) {
            ViewGroup entries = (ViewGroup) menu;
            for (int i = 0; i < entries.getChildCount(); i++) {
                setMenuClick(holder, entries.getChildAt(i), i);
            }
        } else {
            setMenuClick(holder, menu, 0);
        }
        return holder;
    }

    private void setMenuClick(final BaseViewHolder holder, View entry, final int menuIndex) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemMenuClickListener != null) {
                    SwipeLayout swipeLayout = (SwipeLayout) holder.itemView;
                    onItemMenuClickListener.onMenuClick(swipeLayout, swipeLayout.getContentView(), v,
                            holder.getAdapterPosition() - getAllHeaderViewCount(), menuIndex);
                }
            }
        });
    }

    @Override
    protected View getItemClickView(BaseViewHolder holder) {
        return ((SwipeLayout) holder.itemView).getContentView();
    }

    @Override
    protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        ((SwipeLayout) holder.itemView).resetMenuItem();
        super.onBindDataViewHolder(holder, position);
    }
}
