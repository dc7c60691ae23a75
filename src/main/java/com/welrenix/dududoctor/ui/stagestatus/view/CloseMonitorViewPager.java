/*
 * ViewPager that also feeds every touch event to a SpeedTracker and returns the tracker's answer
 * as the consumed result. The tracker's delegate methods have empty bodies here.
 */
package com.welrenix.dududoctor.ui.stagestatus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CloseMonitorViewPager extends ViewPager{
    private SpeedTracker speedTracker;

    public CloseMonitorViewPager(Context context) {
        super(context);
        init();
    }

    public CloseMonitorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        speedTracker = SpeedTracker.newInstance().init(getContext(), new SpeedTracker.Delegate() {
            @Override
            public void canFinish() {

            }

            @Override
            public void onClick(View view) {

            }


        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pager still pages, but its own return value is dropped. The tracker returns true for
        // ACTION_DOWN, which keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        return speedTracker.onTouchEvent(event);
    }
}
