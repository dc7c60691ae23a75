/*
 * Gives each item in a horizontal RecyclerView a left offset and gives the last item a right
 * offset. Both pixel sizes are computed once in the constructor from the given context, so every
 * layout pass reuses them.
 */
package com.welrenix.dududoctor.ui.main.path.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.corelib.utils.UIUtils;

/**
 * Horizontal spacing for a row of tools: 20dp at both ends of the row, 45dp between two tools.
 */
public class PathToolsDecoration extends RecyclerView.ItemDecoration{
    private int trimDivider;
    private int middleDivider;

    public PathToolsDecoration(Context context){
        trimDivider = UIUtils.dip2Px(context, 20);
        middleDivider = UIUtils.dip2Px(context, 45);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns -1 for a view being removed, and the range check gives
        // such views no offsets.
        int position = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount();
        if (position >= 0 && position < size) {
            // Only left is set on every item, so a gap is one middleDivider and not two. With
            // three items the lefts are 20, 45 and 45 dp, and only the last item gets a right of
            // 20 dp. A lone item gets 20 dp on both sides.
            outRect.left = position == 0 ? trimDivider : middleDivider;
            if (position == size - 1) {
                outRect.right = trimDivider;
            }
        }
    }
}
