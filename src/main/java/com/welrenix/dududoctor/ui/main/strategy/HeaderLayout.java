/*
 * LinearLayout that logs the down, up and move events passing through its intercept step at error
 * level under the tag HeaderLayout. It then leaves the decision to LinearLayout, so it intercepts
 * exactly as a plain LinearLayout would.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HeaderLayout extends LinearLayout {
    private String TAG = "HeaderLayout";
    public HeaderLayout(Context context) {
        super(context);
    }

    public HeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only these three actions are logged; others, such as cancel, pass through silently.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG,"ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG,"ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG,"ACTION_MOVE");
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
