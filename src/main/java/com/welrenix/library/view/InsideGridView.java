/*
 * Replaces the parent's height constraint with a very large AT_MOST limit, so GridView's own
 * measuring gives it the total height of all its rows.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that sits inside a list row or scroll view: it measures all its rows instead of
 * scrolling, so every picture shows.
 */
public class InsideGridView extends GridView {
    public InsideGridView(Context context) {
        super(context);
    }

    public InsideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
        // in the remaining 30 bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
