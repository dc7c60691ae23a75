/*
 * Watches one touch gesture and, on release, calls Delegate.canFinish when the swipe is steep and
 * fast upward. ACTION_DOWN records the start point and pointer id, and ACTION_UP computes velocity
 * and angle from them. The VelocityTracker is recycled after an up or cancel and obtained again on
 * the next event. init must run first, since it sets the velocity cap and the delegate.
 */
package com.welrenix.dududoctor.ui.stagestatus.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.orhanobut.logger.Logger;

/**
 * Description: 测量滑动速度和角度，快速向上滑动时通知可以关闭当前页面
 */

public class SpeedTracker{
    private VelocityTracker mVelocityTracker;
    private int mPointerId;
    private int mMaxVelocity;
    private float x1;
    private float y1;

    private Delegate delegate;

    private SpeedTracker() {
    }

    public static SpeedTracker newInstance() {
        return new SpeedTracker();
    }

    public SpeedTracker init(Context context, Delegate delegate) {
        mVelocityTracker = VelocityTracker.obtain();
        mMaxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.delegate = delegate;
        return this;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Recreated after an earlier gesture released the tracker, so each gesture starts with a
        // fresh tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        VelocityTracker velocityTracker = mVelocityTracker;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = event.getPointerId(0);
                x1 = event.getX();
                y1 = event.getY();
                // Returning true for the down event lets the caller claim the gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give pixels per second, capped at the system's maximum fling
                // velocity; negative Y means upward.
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocityX = velocityTracker.getXVelocity(mPointerId);
                float velocityY = velocityTracker.getYVelocity(mPointerId);

                float x2 = event.getX();
                float y2 = event.getY();
                // 得出滑动角度
                long degree = Math.round(Math.atan(Math.abs(y2 - y1) / Math.abs(x2 - x1)) / Math.PI * 180);
                Logger.e(">>>>>>>>>>>> "+velocityX + " , "+velocityY + " , "+degree);

                // Angle from horizontal in degrees, 0 to 90: moving 30 px across and 120 px
                // vertically gives atan(4), about 76. A purely vertical move divides to Infinity
                // and gives 90. No movement gives NaN, which rounds to 0 and fails this test.
                if (degree >= 45) {
                    // Accepts a right-and-up fling of at least 1000 px/s across and 2000 px/s up,
                    // or a left-and-up fling of at least 1000 px/s in both directions.
                    if ((velocityX >= 1000F && velocityY <= -2000F)
                            || (velocityX <= -1000F && velocityY <= -1000F)) {
                        // 关闭当前页
                        if (delegate != null) {
                            delegate.canFinish();
                            // This return skips releaseVelocityTracker, so the tracker stays
                            // allocated into the next gesture.
                            return true;
                        }
                    }
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
        }
        // Any event other than a down, or an up that reached the delegate, reports not consumed.
        return false;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void release() {
        releaseVelocityTracker();
    }


    public interface Delegate {
        void onClick(View v);
        void canFinish();
    }
}
