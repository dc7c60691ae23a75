/*
 * Draws two concentric ring outlines that grow and fade, restarting each ring once it has faded
 * out. exec sets the size, colour and stroke and calls init_, which resets the rings and starts a
 * Handler message loop. Message 0 advances both rings and redraws every 50 ms; once either ring
 * has faded, message 1 restarts it and hands back to message 0. pause, resume and release act on
 * that loop through isStart and mHandler, and window attach and detach restart or clear it.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class WaterView extends View {
    /**
     * Static, so it is shared by every WaterView; the latest exec on any instance sets the
     * starting size for all of them.
     */
    private static int MIN = 50;
    private int color = Color.BLACK;
    private float lineStroke = 12;

    private int alpha1;
    private int alpha2;
    private float radius1;
    private float radius2;
    private float circleMargin = 80;
    private float speed = 2.5f;

    private Paint paint1;
    private Paint paint2;

    private Handler mHandler;
    boolean isStart = false;

    private int currentWhat = -1;

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public WaterView(Context context       ) {
        super(context);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void exec(int minRadiusPx, int color , float lineStroke) {
        this.isStart = true;
        // Stored as a diameter, so MIN/2 gives back minRadiusPx as the starting radius.
        WaterView.MIN = minRadiusPx * 2;
        this.color = color;
        // A stroke of 0 or less keeps the current width.
        if(lineStroke > 0) {
            this.lineStroke = lineStroke;
        }
        init_();
    }

    public void exec(int minRadiusPx, int color , float lineStroke, float circleMargin, float speed) {
        // Set before the three-argument exec, so init already uses the new margin.
        this.circleMargin = circleMargin;
        this.speed = speed;
        exec(minRadiusPx, color, lineStroke);
    }


    public void init_() {
        init();
        // Clears the old handler's queue, so a second exec does not leave two loops running.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);
        currentWhat = -1;
        // The no-argument Handler binds to the calling thread's Looper, so init_ and exec must run
        // on a thread that has one, usually the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(mHandler == null) return;

                // While paused, the message is swallowed and its code is kept in currentWhat. This
                // stops the loop until resume sends that code again.
                if(!isStart){
                    currentWhat = msg.what;
                    return;
                }

                switch (msg.what) {
                    case 0:
                        flushState();
                        invalidate();
                        // The loop keeps stepping only while both rings are still visible. With
                        // speed 2.5, each step takes 5 off alpha and adds 2.5 to the radius, so
                        // the outer ring, starting at 130, fades after 26 steps and the inner one,
                        // starting at 255, after 51.
                        if(alpha1 != 0 && alpha2 != 0) {
                            mHandler.sendEmptyMessageDelayed(0, 50);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                        break;
                    case 1:
                        initSimple();
                        invalidate();
                        mHandler.sendEmptyMessage(0);
                        break;
                    default:
                        break;
                }
            }
        };

        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the queue and restarts the loop with a step when the view is attached again.
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing queued messages ends the loop, since each step is what posts the next one.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        width = sizeWidth;
        // Width is always the given size. Height is the exact size when one is set and otherwise
        // equals the width, so a wrap_content height gives a square.
        height = heightMode == MeasureSpec.EXACTLY ? sizeHeight : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isStart) {
            // Both rings are centred, half the width across and half the height down.
            int w = getWidth() / 2;
            int h = getHeight();
            canvas.drawCircle(w, h / 2, radius1, paint1);
            canvas.drawCircle(w, h / 2, radius2, paint2);
        }
    }

    private void init() {
        alpha1 = 255;
        radius1 = MIN/2;

        alpha2 = 130;
        // The outer ring starts circleMargin beyond the inner one, at alpha 130.
        radius2 = MIN/2 + circleMargin;
        initPaint();
    }

    private void initSimple() {
        // A restarted ring comes back at alpha 255 and the minimum radius with no margin, so after
        // its first cycle the outer ring no longer starts outside the inner one. Colour is set
        // before alpha here because Paint.setColor also replaces the alpha.
        if(alpha1 == 0) {
            alpha1 = 255;
            radius1 = MIN/2;
            paint1.setColor(color);
        }
        if(alpha2 == 0) {
            alpha2 = 255;
            radius2 = MIN/2;
            paint2.setColor(color);
        }
        paint1.setAlpha(alpha1);
        paint2.setAlpha(alpha2);
    }

    private void flushState() {
        radius1 += speed;
        // The compound assignment truncates to int. With speed 3, alpha 255 falls by 6 per step to
        // 3, then to -3, which the clamp below turns into 0.
        alpha1 -= 2 * speed;

        radius2 += speed;
        alpha2 -= 2 * speed;

        if(alpha1 <= 0) alpha1 = 0;
        if(alpha2 <= 0) alpha2 = 0;

        paint1.setAlpha(alpha1);
        paint2.setAlpha(alpha2);
    }

    private void initPaint() {
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(lineStroke);
        paint1.setStyle(Paint.Style.STROKE);
        // setColor below replaces this alpha with the colour's own alpha, so the ring's fade alpha
        // takes effect from the first flushState.
        paint1.setAlpha(alpha1);
        paint1.setColor(color);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(lineStroke);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAlpha(alpha2);
        paint2.setColor(color);
    }

    public void pause(){
        isStart = false;
    }

    public void resume(){
        if(mHandler == null) return;
        isStart = true;
        // If no message was swallowed, currentWhat is -1, which the handler ignores, and any step
        // still queued carries on.
        mHandler.sendEmptyMessage(currentWhat);
        currentWhat = -1;
    }

    public boolean isRunning(){
        return isStart;
    }

    public void release(){
        isStart = false;
        // Messages still queued then reach a handler that finds mHandler null and stops. resume
        // does nothing until exec runs again.
        mHandler = null;
    }
}
