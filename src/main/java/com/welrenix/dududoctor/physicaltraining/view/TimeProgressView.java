/*
 * Draws two progress rings over a TextView's own text: a full outer circle, and an inner arc whose
 * length is currentTime's share of allTime, starting at the top and running clockwise. Ring widths
 * and colors come from XML attributes, with 8dp and fixed colors as defaults. configTime stores
 * the two times, recomputes the sweep angle and requests a redraw, which onDraw renders outer ring
 * first and inner arc second.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;

public class TimeProgressView extends TextView {
    private int currentTime, allTime;

    private float mInnerSweepAngle = 0;

    private int mOuterRingColor;
    private float mOuterRingWidth;
    private Paint mOuterPaint;

    private int mInnerRingColor;
    private float mInnerRingWidth;
    private Paint mInnerPaint;

    private RectF mRectF = new RectF();
    private Matrix mMatrix = new Matrix();

    public TimeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Attributes are read from the view's styleable; the array is recycled at the end of init,
        // once every value has been taken.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeProgressView);

        mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setStrokeCap(Paint.Cap.ROUND);
        mOuterPaint.setDither(true);

        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setDither(true);

        // Both ring widths default to 8dp converted to pixels when the layout leaves them unset.
        mOuterRingWidth = ta.getDimension(R.styleable.TimeProgressView_outerRingWidth, UIUtils.dip2Px(context, 8));
        mOuterRingColor = ta.getColor(R.styleable.TimeProgressView_outerRingColor, Color.parseColor("#32E1E1E1"));
        mOuterPaint.setColor(mOuterRingColor);
        mOuterPaint.setStrokeWidth(mOuterRingWidth);


        mInnerRingWidth = ta.getDimension(R.styleable.TimeProgressView_innerRingWidth, UIUtils.dip2Px(context, 8));
        mInnerRingColor = ta.getColor(R.styleable.TimeProgressView_innerRingColor, Color.parseColor("#66DBD3"));
        mInnerPaint.setColor(mInnerRingColor);
        mInnerPaint.setStrokeWidth(mInnerRingWidth);


        ta.recycle();
    }

    public void configTime(int currentTime, int allTime) {
        this.currentTime = currentTime;
        this.allTime = allTime;
        calSweepAngle();
        invalidate();
    }

    private void calSweepAngle() {
        // Zero or negative times give no arc; otherwise the sweep is the share times 360, so 15 of
        // 60 gives 90 degrees. A currentTime above allTime yields more than 360, which drawArc
        // draws as a full circle.
        mInnerSweepAngle = currentTime <= 0 || allTime <= 0 ? 0 : (float) currentTime * 1.0f / (float) allTime * 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so both rings paint over it.
        super.onDraw(canvas);
        drawOuter(canvas);
        drawInner(canvas);
    }

    private void drawOuter(Canvas canvas) {
        // The center uses the width for both axes, so the rings assume a square view. The radius
        // is inset by half the stroke to keep the stroke inside the bounds: a width of 200 px and
        // a stroke of 16 px give a radius of 92.
        int center = getWidth() / 2;
        int outerR = (int) (center - mOuterRingWidth / 2f);
        canvas.drawCircle(center, center, outerR, mOuterPaint);
    }

    private void drawInner(Canvas canvas) {
        int center = getWidth() / 2;
        int innerR = (int) (center - mInnerRingWidth / 2f);
        // Builds the square bounds of the inner circle that drawArc needs, using the same center
        // and inset rule as the outer ring.
        mRectF.left = center - innerR;
        mRectF.top = center - innerR;
        mRectF.right = center + innerR;
        mRectF.bottom = center + innerR;

        mInnerPaint.setColor(mInnerRingColor);

        // A start of -90 degrees puts the arc's beginning at 12 o'clock, and a positive sweep runs
        // clockwise; useCenter false draws only the stroke, with no wedge.
        canvas.drawArc(mRectF, -90f, mInnerSweepAngle, false, mInnerPaint);
    }
}
