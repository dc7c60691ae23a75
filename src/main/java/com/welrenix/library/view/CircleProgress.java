/*
 * Draws an arc along the view's edge that grows clockwise from twelve o'clock and fills a full
 * circle in the number of seconds passed to startCartoom. startCartoom records the start time, and
 * each onDraw works out the sweep from the uptime elapsed since then. onDraw keeps asking for
 * another frame until the circle is full. stopCartoom clears the running flag, so the next draw
 * shows no arc.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：startCartoom(秒) 在给定时长内沿边画满一圈，stopCartoom 停止并清空。背景由调用者设置（播放/停止图标）。
 */
public class CircleProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private long mStartTime;
    private int mDuration;
    private boolean mRunning;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp converted to pixels, e.g. 8px at density 2.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.RED);
    }

    public void setDefaultPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * @param duration 时长，单位秒；不大于0时不画进度
     */
    public void startCartoom(int duration) {
        mDuration = duration;
        mStartTime = SystemClock.uptimeMillis();
        // A zero or negative duration never sets mRunning, so onDraw never divides by it.
        mRunning = duration > 0;
        invalidate();
    }

    public void stopCartoom() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        float elapsed = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
        // Example: with duration 10 and 2.5s elapsed, the sweep is 0.25 × 360 = 90 degrees; the
        // min caps it at a full 360.
        float sweep = Math.min(1f, elapsed / mDuration) * 360f;
        // The oval is inset by half the stroke width so the line is not clipped at the view
        // bounds.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, -90, sweep, false, mPaint);
        if (sweep < 360f) {
            postInvalidateOnAnimation();
        } else {
            // The frame loop stops here; any later redraw skips drawing because mRunning is now
            // false.
            mRunning = false;
        }
    }
}
