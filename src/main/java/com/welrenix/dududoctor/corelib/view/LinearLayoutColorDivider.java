/*
 * A RecyclerView decoration for linear lists. getItemOffsets reserves mSize pixels after each
 * item, and also before the first and after the last item when includeEdge is set. onDraw paints
 * the corelib_divider color into the strip below each attached child (vertical) or to its right
 * (horizontal). The color and the size are read from resources once, at construction.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.R;

/**
 * 线性列表的分割: 相邻两项之间留出dimen大小的间隔, 并用分割色填充;
 * includeEdge为true时第一项前和最后一项后也留出间隔
 */
public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mSize;
    private final int mOrientation;
    private final boolean mIncludeEdge;

    public LinearLayoutColorDivider(Resources resources, @DimenRes int sizeRes, int orientation) {
        this(resources, sizeRes, orientation, false);
    }

    public LinearLayoutColorDivider(Resources resources, @DimenRes int sizeRes, int orientation, boolean includeEdge) {
        // Because color and size are read only here, a theme or configuration change needs a new
        // decoration.
        mDivider = new ColorDrawable(resources.getColor(R.color.corelib_divider));
        mSize = resources.getDimensionPixelSize(sizeRes);
        mOrientation = orientation;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has a negative position; outRect is then left at
        // zero, with no spacing.
        if (position < 0) {
            return;
        }
        // With 3 items and includeEdge false, positions 0 and 1 get after = mSize and position 2
        // gets nothing. With includeEdge true, position 0 also gets before = mSize and position 2
        // gets after.
        boolean isLast = position == state.getItemCount() - 1;
        int before = (position == 0 && mIncludeEdge) ? mSize : 0;
        int after = (!isLast || mIncludeEdge) ? mSize : 0;
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayout.VERTICAL) {
                // The strip spans the child's width directly below its bottom edge, the same space
                // the after offset reserved.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize);
            } else {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
