/*
 * Supplies an Epoxy list row that inflates the split_line layout and binds no data to it. Epoxy
 * calls createNewHolder, passes the inflated view to the holder's bindView, and then calls bind,
 * which adds nothing beyond the base behaviour.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels;

import android.content.Context;
import android.view.View;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;

public class DividerViewModel extends EpoxyModelWithHolder<DividerViewModel.SplitViewHolder> {
    private Context mContext;
    public DividerViewModel(Context context) {
        this.mContext = context;
    }

    @Override
    protected SplitViewHolder createNewHolder() {
        return new SplitViewHolder();
    }
    @Override
    public void bind(SplitViewHolder holder) {
        // Only the base Epoxy binding runs, so the divider always looks exactly as its layout
        // declares.
        super.bind(holder);
    }
    @Override
    protected int getDefaultLayout() {
        return R.layout.split_line;
    }
    public static class SplitViewHolder extends EpoxyHolder {
        View view;
        @Override
        protected void bindView(View itemView) {
            view = itemView;
        }
    }
}
