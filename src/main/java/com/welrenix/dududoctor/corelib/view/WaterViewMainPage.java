/*
 * Draws one ring outline that grows and fades from the centre and starts again once it has faded
 * out. exec stores the size, colour and stroke and calls init_, which resets the ring and starts a
 * Handler loop. Message 0 advances the ring and redraws every 80 ms; when alpha reaches 0, message
 * 1 resets the ring and goes back to message 0. pause, resume and release control that loop
 * through isStart and mHandler.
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

public class WaterViewMainPage extends View {
    /**
     * Static, so it is shared by every WaterViewMainPage; MIN/2 is the ring's starting radius.
     */
    private static int MIN = 50;
    private int color = Color.BLACK;
    private float lineStroke = 14;

    private int alpha1;
    private float radius1;
    private float circleMargin = 80;
    private float speed = 5f;

    private Paint paint1;

    private Handler mHandler;
    boolean isStart = false;

    private int currentWhat = -1;

    public WaterViewMainPage(Context context       ) {
        super(context);
    }

    public WaterViewMainPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterViewMainPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void exec(int minRadiusPx, int color , float lineStroke) {
        this.isStart = true;
        WaterViewMainPage.MIN = minRadiusPx * 2;
        this.color = color;
        if(lineStroke > 0) {
            this.lineStroke = lineStroke;
        }
        init_();
    }


    public void exec(int minRadiusPx, int color , float lineStroke, float circleMargin, float speed) {
        exec(minRadiusPx, color, lineStroke);
        this.circleMargin = circleMargin;
        // speed is read on every step, so setting it after exec still applies from the first step,
        // as long as exec was called on the looper's thread.
        this.speed = speed;
    }


    public void init_() {
        init();
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Bound to the calling thread's Looper, like any no-argument Handler, so exec must run on
        // a thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(mHandler == null) return;

                // Paused messages are dropped with their code saved in currentWhat, which halts
                // the loop until resume sends that code again.
                if(!isStart){
                    currentWhat = msg.what;
                    return;
                }

                switch (msg.what) {
                    case 0:
                        flushState();
                        invalidate();
                        // With the default speed of 5, alpha falls 255, 245 and so on down to 5,
                        // then clamps to 0 on the 26th step, by which time the radius has grown by
                        // 130. That is about 2 s at 80 ms per step.
                        if(alpha1 == 0) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessageDelayed(0, 80);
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        width = sizeWidth;
        // A wrap_content height gives a square view as wide as it is tall.
        height = heightMode == MeasureSpec.EXACTLY ? sizeHeight : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isStart) {
            int w = getWidth() / 2;
            int h = getHeight();
            canvas.drawCircle(w, h / 2, radius1, paint1);
        }
    }

    private void init() {
        alpha1 = 255;
        radius1 = MIN/2;
        initPaint();
    }

    private void initSimple() {
        if(alpha1 == 0) {
            alpha1 = 255;
            // Colour goes before alpha because Paint.setColor replaces the alpha too.
            radius1 = MIN/2;
            paint1.setColor(color);
        }
        paint1.setAlpha(alpha1);
    }

    private void flushState() {
        float radius2 = ((getWidth() - MIN) / 2) / 2;
        radius1 += speed;
        // Alpha falls by a fixed 10 per step whatever the speed; the clamp below keeps it from
        // going under 0.
        alpha1 -= 10;

        if(alpha1 <= 0) alpha1 = 0;

        paint1.setAlpha(alpha1);
    }

    private void initPaint() {
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(lineStroke);
        paint1.setStyle(Paint.Style.STROKE);
        // The setColor after this replaces the alpha with the colour's own alpha, so the fade
        // alpha applies from the first flushState.
        paint1.setAlpha(alpha1);
        paint1.setColor(color);
    }

    public void pause(){
        isStart = false;
    }

    public void resume(){
        if(mHandler == null) return;
        isStart = true;
        mHandler.sendEmptyMessage(currentWhat);
        currentWhat = -1;
    }

    public boolean isRunning(){
        return isStart;
    }

    public void release(){
        isStart = false;
        // Queued messages then find mHandler null and stop, and resume returns early until exec
        // runs again.
        mHandler = null;
    }
}
