/*
 * Draws solid dividers in one resource color between RecyclerView items. getItemOffsets reserves
 * mSize pixels below each item in a vertical list, or to its right in any other orientation, and
 * onDraw paints a rectangle into exactly that reserved gap. Both use isLast to skip the adapter's
 * final item, so no divider trails the list.
 */
package com.welrenix.dududoctor.corelib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的分割线 (最后一项之后没有)
 * orientation: LinearLayoutManager.VERTICAL(1) 为横线, HORIZONTAL(0) 为竖线
 */
public class CommonDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only LinearLayoutManager.VERTICAL gives horizontal lines; every other value is treated as
     * horizontal layout with vertical lines.
     */
    private final int mOrientation;
    /**
     * Divider thickness in pixels, used both for the reserved offset and for the painted
     * rectangle, so the two always match.
     */
    private final int mSize;
    private final Paint mPaint = new Paint();

    public CommonDividerDecoration(Context context, int orientation, int size, int colorResId) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(ContextCompat.getColor(context, colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line spans the parent's width inside its padding and fills the reserved gap,
                // e.g. child bottom 200 and size 2 paints y from 200 to 202.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        // Compares the adapter position, not the child index, so only the real last item matches,
        // whichever children are currently on screen.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }
}
