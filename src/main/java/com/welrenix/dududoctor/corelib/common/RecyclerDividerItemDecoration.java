/*
 * Adds mSpace pixels of top offset to every item except the one at adapter position 0, so gaps
 * appear only between items and nothing is drawn.
 */
package com.welrenix.dududoctor.corelib.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表项之间留出间距 (第一项之上没有)
 */
public class RecyclerDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public RecyclerDividerItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, position 3 gets a top inset of mSpace and position 0 gets none.
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : mSpace, 0, 0);
    }
}
