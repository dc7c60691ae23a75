/*
 * Epoxy row model that draws a full-width horizontal separator between sections of the detail
 * list, using the split_line layout and setting its size and colour on every bind.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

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
        super.bind(holder);
        View splitView = holder.view;
        splitView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_color2));
        // Layout params are replaced on each bind, so the row is always match-parent wide and 10dp
        // tall, whatever sizes the layout file sets.
        splitView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dip2Px(mContext, 10)));
    }

    public static class SplitViewHolder extends EpoxyHolder {
        /**
         * Set in bindView to the row's root view, which bind then styles.
         */
        View view;
        @Override
        protected void bindView(View itemView) {
            view = itemView;
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.split_line;
    }
}
