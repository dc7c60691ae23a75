/*
 * Converts dp and sp values to pixels using the display metrics of the given Context.
 */
package com.welrenix.patient.growth.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnitUtil {

    public static float dip2Px(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 16dp at density 2.0 gives 32px.
        return dipValue * metrics.density;
    }

    public static float sp2Px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
