/*
 * A vertical wheel that keeps at most three child views: the selected item in the middle row and
 * its neighbors above and below. Every change of selection, from setSelection, a drag or an
 * adapter change, goes through setSelectionInternal, which clamps the index and rebuilds the
 * children from the adapter. Measuring makes the wheel three times the height of the tallest
 * child, and layout places each child by its row. Dragging moves the selection one item per row
 * height, and the listener hears about it only on setSelection and when the finger lifts.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * 竖直滚轮：显示选中项和上下各一项，上下拖动切换选中项；setScrollCycle(true) 时首尾相接。
 * 每个子View的tag是它在子View中的下标，选中项显示在中间一行。
 */
public class WheelView extends TosAdapterView<Adapter> {
    private static final int VISIBLE_ITEMS = 3;

    private Adapter mAdapter;
    private int mSelected;
    /** 每个子View所在的行：-1 选中项之上，0 选中项，1 之下 */
    private final int[] mRows = new int[VISIBLE_ITEMS];
    private boolean mScrollCycle;
    private float mLastY;
    /**
     * Drag distance not yet turned into steps; a positive value means downward.
     */
    private float mDragged;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the current index, clamped to the new count, and rebuilds the rows without
            // notifying the listener.
            setSelectionInternal(mSelected);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts at item 0.
        setSelectionInternal(0);
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public int getSelectedItemPosition() {
        return mSelected;
    }

    @Override
    public View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (mRows[i] == 0) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    public void setSelection(int position, boolean animate) {
        setSelectionInternal(position);
        fireOnSelected();
    }


    /** 循环时取模，不循环时越界返回 -1 */
    private int normalize(int position) {
        int count = getCount();
        if (count == 0) {
            return -1;
        }
        if (mScrollCycle) {
            // Wraps in both directions: with 5 items, position -1 gives 4 and position 6 gives 1.
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : -1;
    }

    private void setSelectionInternal(int position) {
        int count = getCount();
        // Clamped even when cycling: with 5 items, position 7 becomes 4. An empty adapter keeps 0
        // and gets no children, because normalize then returns -1 and the adapter is never asked
        // for a view.
        mSelected = count == 0 ? 0 : Math.max(0, Math.min(count - 1, position));
        removeAllViewsInLayout();
        // 选中项之上一项、选中项、之下一项；不循环时首尾没有的项不放
        for (int row = -(VISIBLE_ITEMS / 2); row <= VISIBLE_ITEMS / 2; row++) {
            int pos = normalize(mSelected + row);
            if (pos < 0) {
                continue;
            }
            // The index counts only children already added, so when row -1 is skipped the selected
            // item is child 0; mRows records which row each index holds.
            int index = getChildCount();
            View child = mAdapter.getView(pos, null, this);
            child.setTag(index);
            mRows[index] = row;
            addViewInLayout(child, index, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
        }
        // The height is three rows of the tallest child, for example 3 × 48 = 144 pixels, then
        // fitted to the parent's spec.
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int itemHeight = (bottom - top) / VISIBLE_ITEMS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each row is centered in its third: a height of 300 gives rows of 100, and a 60-pixel
            // child starts at 20 in row -1 and at 120 in row 0.
            int childTop = (mRows[i] + VISIBLE_ITEMS / 2) * itemHeight + (itemHeight - child.getMeasuredHeight()) / 2;
            child.layout(0, childTop, right - left, childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragged += event.getY() - mLastY;
                mLastY = event.getY();
                int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
                // Example: with a row height of 100, a 250-pixel downward drag gives 2 steps,
                // keeps 50 for later and selects the item two places earlier. Truncation toward
                // zero treats upward drags the same way.
                int steps = (int) (mDragged / itemHeight);
                if (steps != 0) {
                    mDragged -= steps * itemHeight;
                    // 向下拖动显示前面的项
                    int target = mScrollCycle ? mSelected - steps : Math.max(0, Math.min(getCount() - 1, mSelected - steps));
                    // normalize fails here only on an empty adapter, and then the current index is
                    // kept.
                    setSelectionInternal(normalize(target) < 0 ? mSelected : normalize(target));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only the final selection, not each step during the drag.
                fireOnSelected();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
