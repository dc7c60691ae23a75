/*
 * Measures the view with no limit in either direction and returns the size it asks for, not its
 * laid-out size; the call overwrites the view's earlier measurement.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.view.View;

public class ViewUtils {

    /**
     * 测量view的 [宽, 高] (未布局的view按 UNSPECIFIED 测量)
     */
    public static int[] getViewSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
