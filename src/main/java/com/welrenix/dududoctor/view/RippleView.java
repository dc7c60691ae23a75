/*
 * A RelativeLayout that, on each touch-down anywhere inside it, draws a growing translucent circle
 * centred on the touch point. It redraws itself frame by frame until the circle's time runs out.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从按下处扩散一个半透明圆的布局 (4.x 首页菜单的关闭区)
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION_MS = 300;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX;
    private float mY;
    /**
     * A value of -1 means no ripple is running, and onDraw draws nothing.
     */
    private long mStart = -1;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x33000000);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startRipple(event.getX(), event.getY());
        }
        // Returns whatever super returns, so children still receive the gesture; the ripple only
        // watches it.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 从 (x, y) 开始扩散
     */
    public void startRipple(float x, float y) {
        mX = x;
        mY = y;
        mStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStart < 0) return;
        // Example: 150 ms after the touch, progress = 150 / 300 = 0.5, so on a 600x400 view the
        // radius is 600 * 0.5 = 300.
        float progress = (System.currentTimeMillis() - mStart) / (float) DURATION_MS;
        if (progress >= 1f) {
            // Resetting to idle ends the loop, because no further invalidate is posted.
            mStart = -1;
            return;
        }
        // onDraw runs before the children are drawn, so the circle lies beneath them.
        canvas.drawCircle(mX, mY, Math.max(getWidth(), getHeight()) * progress, mPaint);
        postInvalidateOnAnimation();
    }
}
