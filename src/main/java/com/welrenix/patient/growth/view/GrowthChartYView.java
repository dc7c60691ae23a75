/*
 * Draws the labels of a vertical value axis. bind stores a row count, the value range and the
 * bottom space to reserve, then requests a redraw. onDraw spreads rows + 1 labels evenly over the
 * padded height minus that space, reading from max at the top down to min at the bottom.
 */
package com.welrenix.patient.growth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class GrowthChartYView extends View {
    private int mAxisTextColor = Color.parseColor("#cc474747");
    private float mAxisTextSize = 30;
    private int mVerticalGridCount = 12;

    private float bottomSpaceForText = 30;

    private float ox, oy;

    private TextPaint mTextPaint;
    private float max, min;
    private float step;
    private Rect rect = new Rect(); //绘制文字需要

    public GrowthChartYView(Context context) {
        super(context);
        init(null, 0);
    }

    public GrowthChartYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GrowthChartYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Replaces the 30px field default with 13sp, so label size follows the device density and
        // the user's font scale.
        mAxisTextSize = sp2Px(getContext(), 13);
        //加入文字画笔
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setAntiAlias(true);
    }

    /**
     * 加载数据
     *
     * @param rows 纵向网格个数
     */
    public void bind(int rows, int minY, int maxY, int bottomSpaceForText) {
        this.min = minY;
        this.max = maxY;
        // Value change per row. For example, rows 12, minY 0 and maxY 60 give 5, so the labels
        // read 60.0, 55.0 … 0.0.
        this.step = (maxY - minY) / (rows * 1f);
        this.mVerticalGridCount = rows;

        this.bottomSpaceForText = bottomSpaceForText;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制文字
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        //视图高度
        int viewHeight = getHeight() - paddingTop - paddingBottom;
        //减去bottomSpaceForText
        //并通过mVerticalGridCount计算每格大小
        float ySpace = (viewHeight - bottomSpaceForText) / mVerticalGridCount;

        //绘制文字的起点
        ox = getLeft() + getPaddingLeft();
        oy = paddingTop;

        mTextPaint.setColor(mAxisTextColor);
        mTextPaint.setTextSize(mAxisTextSize);
        // The bound uses <=, so both ends get a label: 12 rows draw 13 labels.
        for (int i = 0; i <= mVerticalGridCount; i++) {
            float mY = oy + i * ySpace;

            // Each label is printed with one decimal place.
            String text = String.format("%.1f", max - i * step);
            mTextPaint.getTextBounds(text, 0, text.length(), rect);
            // The x position is the right edge minus the text width, so labels are right-aligned
            // even though the paint aligns LEFT. Adding half the text height to the baseline puts
            // the text's middle roughly on the row line.
            canvas.drawText(text, //
                    getWidth() - getPaddingRight() - rect.width(), //
                    mY + rect.height() / 2, //文字中线 偏差一半高
                    mTextPaint);
        }
    }

    /**
     * 功能描述：sp转像素点
     */
    private static float sp2Px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, unlike plain density.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

}
