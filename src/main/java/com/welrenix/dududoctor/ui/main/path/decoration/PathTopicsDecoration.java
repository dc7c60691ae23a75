/*
 * Sets horizontal item offsets for a single row of topics. Every valid position gets 15dp on its
 * right. The first item also gets 20dp on its left, and the last item gets 20dp on its right
 * instead of 15dp. Positions outside 0 to size-1, such as an unbound view's -1, get no offsets.
 */
package com.welrenix.dududoctor.ui.main.path.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.corelib.utils.UIUtils;

/**
 * Horizontal spacing for a row of topics, with wider margins at both ends.
 */
public class PathTopicsDecoration extends RecyclerView.ItemDecoration{
    private int trimDivider;
    private int middleDivider;

    public PathTopicsDecoration(Context context){
        trimDivider = UIUtils.dip2Px(context, 20);
        middleDivider = UIUtils.dip2Px(context, 15);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount();
        if (position >= 0 && position < size) {
            outRect.right = middleDivider;
            // With only one item, position 0 takes the first branch only, so it gets 20dp on the
            // left and keeps 15dp on the right.
            if (position == 0) {
                outRect.left = trimDivider;
            } else if (position == size -1) {
                outRect.right = trimDivider;
            }
        }

    }
}
