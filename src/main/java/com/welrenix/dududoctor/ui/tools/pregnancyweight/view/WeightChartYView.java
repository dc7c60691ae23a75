/*
 * Draws the vertical axis labels of the weight chart as right-aligned numbers, one per grid line,
 * from the bottom up. A caller sets the range with initWeightDataByBMI, and onDraw then turns that
 * range into evenly spaced labels. The fields set there are read only by onDraw, so each call to
 * initWeightDataByBMI redraws the labels with its values.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 体重图表的纵坐标轴标签
 */
public class WeightChartYView extends View{

    private int mAxisTextColor = Color.parseColor("#979797");
    private float mAxisTextSize = 30f;

    private TextPaint mTextPaint;

    /**
     * 纵坐标轴
     */
    private int mVerticalGridCount = 12;   // 纵坐标轴方格数

    private float ox;
    private float oy;


    private float min;    // 纵坐标轴 最小值
    private float max;    // 纵坐标轴 最大值
    private float step;
    private float bottomSpaceForText = 30f;

    public WeightChartYView(Context context) {
        super(context);
        init(null, 0);
    }

    public WeightChartYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WeightChartYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Converts 15sp to pixels, replacing the 30f default, so the labels follow the device's
        // font scale.
        mAxisTextSize = sp2Px(getContext(), 15f);
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
    }

    /**
     * @param bottomSpaceForTextPx 底部的间隔
     */
    public void initWeightDataByBMI(float axisMin, float axisMax, float step,
                                    int verticalGridCount, float bottomSpaceForTextPx) {
        this.min = axisMin;
        this.max = axisMax;
        this.step = step;
        this.mVerticalGridCount = verticalGridCount;
        this.bottomSpaceForText = bottomSpaceForTextPx;
        // Requests a redraw so that onDraw picks up the new range on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // Height of one grid row, with the bottom text band left out; for example, a content
        // height of 620, a band of 20 and 12 rows gives 50px per row.
        float ySpace = (contentHeight - bottomSpaceForText) / mVerticalGridCount;

        ox = getLeft() + getPaddingLeft() - getPaddingRight();
        // Baseline for label 0: the bottom edge, minus the bottom padding and the text band.
        oy = getHeight() // view自身的底部
                - (getPaddingBottom())
                - bottomSpaceForText;

        mTextPaint.setColor(mAxisTextColor);
        mTextPaint.setTextSize(mAxisTextSize);

        // The bound is inclusive, so count plus one labels are drawn, one on each grid line
        // including the top and bottom.
        for (int i = 0; i <= mVerticalGridCount; i++) {

            float mY = oy - i * ySpace;
            // Rounds the value to a whole number; with min 36 and step 4, i = 3 gives "48".
            String text = String.format("%1$.0f", i * step + min);
            float labelW = mTextPaint.measureText(text);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float labelH =  fontMetrics.bottom - fontMetrics.top;
            // The x position right-aligns the text against the right padding, and adding a quarter
            // of the font height moves the baseline down so the text sits near the grid line.
            canvas.drawText(text, getWidth() - getPaddingRight() - labelW, (mY + labelH/4f), mTextPaint);
        }

    }

    /**
     * @param s 待转换的sp值
     */
    private static float sp2Px(Context context, float s) {
        // scaledDensity includes the user's font size setting, unlike density.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return s * scale;
    }

}
