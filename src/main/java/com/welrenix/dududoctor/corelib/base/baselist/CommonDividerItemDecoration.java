/*
 * Draws a one-pixel divider under every row of a vertical RecyclerView. getItemOffsets reserves
 * the space, and onDraw paints the line into it, inset by optional left and right padding.
 */
package com.welrenix.dududoctor.corelib.base.baselist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.corelib.R;

/**
 * 竖直列表的分割线: 每行下方一条1px的线, 左右可留出边距
 */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mDividerHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;

    public CommonDividerItemDecoration(Context context) {
        this(context, 0, 0);
    }

    /**
     * The paddings are in pixels because they go straight into the drawable's bounds. The height
     * is fixed at 1px.
     */
    public CommonDividerItemDecoration(Context context, int paddingLeft, int paddingRight) {
        mDivider = new ColorDrawable(ContextCompat.getColor(context, R.color.corelib_divider));
        mDividerHeight = 1;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, including the last, gets the extra pixel at its bottom.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Example: a 1080px-wide list with no padding of its own and insets of 30 and 30 draws the
        // line from x 30 to x 1050.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the row's bottom margin, which is exactly the space
            // getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDividerHeight);
            mDivider.draw(c);
        }
    }
}
