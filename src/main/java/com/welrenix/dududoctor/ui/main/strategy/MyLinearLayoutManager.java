/*
 * Works out the vertical scroll offset of a list whose rows differ in height. Each call records
 * the decorated height of every attached row by adapter position. It then adds up the recorded
 * heights above the first visible row. Rows that scroll past without a call in between are never
 * recorded.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseIntArray;
import android.view.View;

/**
 * LinearLayoutManager that tells how far the list is scrolled from its top, in pixels. Rows have
 * different heights, so the height of every row that has been laid out is remembered by position.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Maps adapter position to decorated height. Entries are overwritten but never removed, so
     * they keep the last measured height even after the data changes.
     */
    private final SparseIntArray itemHeights = new SparseIntArray();

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Heights of the rows above the first visible one, minus how far that row sticks out above the
     * top. Example: rows 600 and 200 above, first visible top at -50 gives 850.
     */
    public int getScrollY() {
        int first = findFirstVisibleItemPosition();
        if (first < 0) {
            return 0;
        }
        // Only attached children are measured, so a call refreshes just the rows on screen now.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemHeights.put(getPosition(child), getDecoratedMeasuredHeight(child));
        }
        int scrollY = 0;
        for (int position = 0; position < first; position++) {
            // A position that was never recorded returns SparseIntArray's default of 0 and adds
            // nothing to the sum.
            scrollY += itemHeights.get(position);
        }
        View firstView = findViewByPosition(first);
        // getDecoratedTop is zero or negative for a row cut off at the top, so subtracting it adds
        // the hidden part.
        return firstView == null ? scrollY : scrollY - getDecoratedTop(firstView);
    }
}
