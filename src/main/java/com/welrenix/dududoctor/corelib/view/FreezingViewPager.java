/*
 * A ViewPager that ignores all touch: both touch hooks return false, so swipes never change the
 * page and the events fall back to the parent. Pages change only through setCurrentItem.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动切换的ViewPager, 只能通过setCurrentItem切换页面
 */
public class FreezingViewPager extends ViewPager {

    public FreezingViewPager(Context context) {
        super(context);
    }

    public FreezingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
