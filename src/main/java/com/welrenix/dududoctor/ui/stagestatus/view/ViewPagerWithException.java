/*
 * ViewPager whose touch handling catches IllegalArgumentException from the standard pager,
 * printing the stack trace instead of letting it propagate.
 */
package com.welrenix.dududoctor.ui.stagestatus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description: 处理异常
 */

public class ViewPagerWithException extends ViewPager {
    public ViewPagerWithException(Context context) {
        super(context);
    }

    public ViewPagerWithException(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // After a caught exception, the event counts as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // After a caught exception the pager does not intercept, so the event goes on to the child
        // views.
        return false;
    }
}
