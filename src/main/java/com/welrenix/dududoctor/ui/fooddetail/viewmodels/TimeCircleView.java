/*
 * TextView that draws a circular progress ring over its text. A full circle in line_color2 forms
 * the track, and an arc in app_view_red shows the current progress, starting at twelve o'clock and
 * going clockwise. Callers set progress as a fraction through setProgress, which clamps it and
 * triggers a redraw.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class TimeCircleView extends TextView {
    private int mCircleLineStrokeWidth;
    Paint mPaint;
    RectF mRectF;
    private float mProgress;

    public TimeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //默认strokeWidth 5dp
        mCircleLineStrokeWidth = UIUtils.dip2Px(context, 5);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.line_color2));
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mRectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int measuredWidth = this.getMeasuredWidth();
        // Edges are inset by half the stroke width so the stroke is not clipped: a 10px stroke
        // gives a box from 5 to width minus 5. The bottom also uses the width, so the ring is a
        // circle sized by the width.
        mRectF.left = mCircleLineStrokeWidth / 2;
        mRectF.top = mCircleLineStrokeWidth / 2;
        mRectF.right = measuredWidth - mCircleLineStrokeWidth / 2;
        mRectF.bottom = measuredWidth - mCircleLineStrokeWidth / 2;

        canvas.drawColor(Color.TRANSPARENT);//透明

        // The colour is reset on each draw because the progress arc drawn last leaves the paint
        // red.
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.line_color2));
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_view_red));//红色
        // The sweep is 360 times progress, so 0.25 gives a 90-degree arc that ends at three
        // o'clock.
        canvas.drawArc(mRectF, -90, 360 * mProgress, false, mPaint);
    }

    public void setProgress(float progressPercent) {
        mProgress = progressPercent;
        // Values above 1 or below 0 are clamped, so 1.5 draws a full ring and -0.2 draws no arc.
        if(mProgress > 1) {
            mProgress = 1;
        } else if(mProgress < 0) {
            mProgress = 0;
        }
        invalidate();
    }
}
