/*
 * Returns a drawable loaded from the circle_border_icon resource, filled with the colour behind a
 * colour resource and mutated so the change stays local to that instance.
 */
package com.welrenix.dududoctor.bilinsi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.welrenix.dududoctor.bilinsi.R;

public class DrawableUtils {
    public static Drawable getGradiantDrawable(Context context, @ColorRes int resId) {
        int color = ContextCompat.getColor(context, resId);
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context,
                R.drawable.circle_border_icon).mutate();
        drawable.setColor(color);
        // Setting the stroke width to 0 in the fill colour leaves no visible border around the
        // fill.
        drawable.setStroke(0, color);
        return drawable;
    }
}
