/*
 * Draws a weight chart in a custom Android View: a shaded band between per-index lower and upper
 * bounds, grid lines with axis labels, a polyline through the positive user values, a coloured
 * marker and label for each, and a callout box at the last positive value. Callers first call
 * init(min, max, step, count, bottomSpacePx) to set the y scale, then bind(dataMaps, userData),
 * which sizes the x grid and requests a redraw. onDraw recomputes the origin (ox, oy), column
 * width and pixelStep before drawing anything, and mapValue2Y and mapValue2Axis read those fields.
 * Drawing fills dataAxisCenter and xAxisFlagCenter, which the static find can search, and then
 * fires OnDrawEndCallback.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.Pair;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeightChartMapView extends View {

    private TextPaint mTextPaint;// 文字画笔

    private Paint mRectPaint;// 矩形画笔
    private Paint mCirclePaint;// 圆画笔

    /**
     * Height in pixels reserved below oy for the x labels; the constructor sets it to 20dp and the
     * public init overwrites it with a pixel value.
     */
    private float bottomSpaceForText = 30;//距离底部的距离，用来显示周数等

    //metrics
    private float dataRectHeight;
    private float dataRectWidth;
    private float weekFlagHeight;
    private float weekFlagWidth;

    /**
     * Pixels per y grid cell, recomputed on every draw; mapValue2Y multiplies the number of steps
     * above min by this.
     */
    private float pixelStep;//每个刻度对应的像素
    private float max;
    private float min;
    private int mGridLineColor = Color.parseColor("#EEEEEE");// 网格线条颜色  EEEEEE
    private int mPointLineColor = Color.parseColor("#85D8D2");
    private int mBasicValidateRectBgColor = Color.parseColor("#F4FBFB");// 标准范围区域背景色  F4FBFB
    private float mGridLineWidth = 1;// 网格线条宽度
    private float mOuterRadius = 12;//圆圈的外圈的半径
    private float mRingWidth = 2;//圆环的宽度
    /**
     * Index 0 is used for values below the bound pair, 1 within it, 2 above it (see
     * drawValueData).
     */
    private int[] rectColors = {Color.parseColor("#F1CA5E"), Color.parseColor("#63CDC1"), Color.parseColor("#FF5F3E")};
    private int[] circleInnerColors = {Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};
    /**
     * Scratch colours that drawValueData overwrites for each point; drawDetail inherits them
     * through mRectPaint.
     */
    private int mRectBgColor = mPointLineColor;//圆圈的外圈的背景色
    private int mInnerCircleBgColor = circleInnerColors[0];//圆圈内圈的背景色
    private float mPointTextSize = 20;//值的文本大小
    private int mPointTextColor = Color.parseColor("#63CDC1");//值的文本颜色
    private float mAxisTextSize = 30;//轴文本大小
    private int mAxisTextColor = Color.parseColor("#979797");//轴文本颜色
    /**
     * Value units per y grid cell; mapValue2Y divides by it, so a zero step gives infinite or NaN
     * coordinates.
     */
    private float step;
    private float xDashLine = 6;
    private float xDashGap = 7;

    private int mVerticalGridCount = 12;// 垂直方向网格线条数
    private int mHorizontalGridCount = 10;// 水平方向网格线条数
    private Paint mLinePaint;// 折线画笔

    /**
     * One (lower, upper) pair per x index; first is compared as the lower bound and second as the
     * upper.
     */
    private List<Pair<Float, Float>> dataMaps = null;
    /**
     * One value per x index; values of zero or less are treated as absent and get no marker.
     */
    private float[] userData = null;

    private Path mBasicValidateRectPath = new Path();
    private RectF mRect = new RectF();
    private float mRectRound = 1.5f;
    private float fixRfW = 80;
    /**
     * Starts as a plain gap; init adds mOuterRadius so the label box clears the marker circle.
     */
    private float fixMargin = 20;//图标圆心纵坐标与矩形框底部的距离
    private float rfTopBottomPadding = 5;


    private float leftSpaceForText = 30;
    /**
     * Still false when the constructor runs init, so leftSpaceForText is 0.
     */
    private boolean mIsLeftSpaceForText = false;//是否需要设置 左边的距离

    /**
     * Plot origin in view pixels: left edge after padding and left space, and the bottom of the
     * grid above the x labels.
     */
    private float ox;
    private float oy;

    /**
     * Index of the last positive user value, which gets the enlarged marker and callout; bind does
     * not reset it, so with no positive value it keeps its previous value.
     */
    private int indexOfLastUserDataNot0 = 0;
    // 数据点中心坐标
    private List<Pair<Float, Float>> dataAxisCenter = new ArrayList<>();
    /**
     * Centre of each x label for columns 1..mHorizontalGridCount, as (line x, oy +
     * bottomSpaceForText).
     */
    private List<Pair<Float, Float>> xAxisFlagCenter = new ArrayList<>();
    /**
     * Column width from the latest draw, exposed by getxSpace and read by drawBasicAreaOfX.
     */
    private float xSpace;
    private OnDrawEndCallback onDrawEndCallback;

    public float getxSpace() {
        return xSpace;
    }

    /**
     * Shared bounds rect: each cal* helper writes its text's bounds here, so r.width() and
     * r.height() describe whichever string was measured last.
     */
    Rect r = new Rect();

    public WeightChartMapView(Context context) {
        super(context);
        init(null, 0);
    }

    public WeightChartMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WeightChartMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初始化布局属性
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Convert the dp and sp defaults to pixels for this display's density before the paints
        // are built.
        xDashLine = dip2Px(getContext(), 6);
        xDashGap = dip2Px(getContext(), 7);
        mPointTextSize = sp2Px(getContext(), 13);
        mAxisTextSize = sp2Px(getContext(), 13);
        mOuterRadius = dip2Px(getContext(), 5);
        mRingWidth = dip2Px(getContext(), 1);
        mRectRound = dip2Px(getContext(), 1.5f);
        fixRfW = dip2Px(getContext(), 32);
        fixMargin = dip2Px(getContext(), 4) + mOuterRadius;
        mGridLineWidth = dip2Px(getContext(), 0.5f);
        // Resolves to 0 because mIsLeftSpaceForText has not been set yet.
        leftSpaceForText = mIsLeftSpaceForText ? dip2Px(getContext(), 20) : 0;
        bottomSpaceForText = dip2Px(getContext(), 20);

        // Runs after the sizes above because the paints read mGridLineWidth.
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {

        mRectPaint = new Paint();
        mRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStrokeWidth(mGridLineWidth);
        mRectPaint.setColor(rectColors[1]);

        mCirclePaint = new Paint();
        mCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStrokeWidth(mGridLineWidth);
        mCirclePaint.setColor(rectColors[1]);

        mLinePaint = new Paint();
        mLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mGridLineWidth);

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Right alignment makes every drawText x the right edge of the text, which all the label
        // positioning below relies on.
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setAntiAlias(true);
    }

    public float getLeftSpaceForText() {
        return leftSpaceForText;
    }

    /**
     * Sets the y scale; it must precede the first draw, and mVerticalGridCount must be nonzero
     * because onDraw divides by it.
     */
    public void init(float min, float max, float step, int mVerticalGridCount, float bottomSpaceForTextPx) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.mVerticalGridCount = mVerticalGridCount;
        this.bottomSpaceForText = bottomSpaceForTextPx;
    }

    public void bind(List<Pair<Float, Float>> dataMaps, float[] userData) {

        this.dataMaps = dataMaps;
        // A null array becomes empty, so the value loops in onDraw do nothing.
        this.userData = userData == null ? new float[0] : userData;

        mHorizontalGridCount = this.dataMaps.size();

        int length = this.userData.length;

        // Scan from the end for the last positive value.
        for (int i = length - 1; i >= 0; i--) {
            if (userData[i] > 0) {
                indexOfLastUserDataNot0 = i;
                break;
            }
        }

        // Columns are intervals, so N values need N-1 of them; e.g. 41 values and 40 bound pairs
        // give max(39, 40) = 40 columns, placing indices 0..40 on grid lines.
        mHorizontalGridCount = length > 1 ? length - 1 : length;
        mHorizontalGridCount = Math.max(this.dataMaps.size() - 1, mHorizontalGridCount);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until bind supplies a non-empty bound list.
        if (null == dataMaps || dataMaps.isEmpty()) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;

        //每个刻度的像素高度
        pixelStep = (height - bottomSpaceForText) / mVerticalGridCount;

        // E.g. 1000px of usable width over 40 columns gives 25px per column.
        float xSpace = (width - leftSpaceForText) / mHorizontalGridCount;
        float hSpace = (height - bottomSpaceForText) / mVerticalGridCount;

        this.xSpace = xSpace;

        //去除padding和leftSpaceForText
        ox = getPaddingLeft() + 0 + leftSpaceForText;
        oy = getHeight() - getPaddingBottom() - bottomSpaceForText;

        //画出标准体重范围框
        drawBasicValidateArea(canvas, xSpace);

        //画 X坐标轴 及其 竖直辅助线
        drawVerticalGridLine(canvas, xSpace);
        //画 y坐标轴 刻度文字
        int i = 0;
        // Labels run from min upward by step, e.g. min 40, step 5 and 12 cells give 40, 45, ...
        // 100, formatted with no decimals.
        for (i = 0; i <= mVerticalGridCount; i++) {
            mLinePaint.setColor(mGridLineColor);
            float mY = oy - i * hSpace;
            mTextPaint.setColor(mAxisTextColor);
            mTextPaint.setTextSize(mAxisTextSize);
            String text = String.format("%1$.0f", i * step + min);
            float labelW = mTextPaint.measureText(text);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float labelH = fontMetrics.bottom - fontMetrics.top;
            // Right-aligned, so each label ends a quarter of its width left of ox and is shifted
            // down a quarter of its height to sit near its grid line.
            canvas.drawText(text, ox - labelW / 4, mY + labelH / 4, mTextPaint);
        }

        //填充值
        float[] dataPixels = new float[userData.length];
        dataAxisCenter.clear();
        int preIndexOfNot0 = 0;
        for (i = 0; i < userData.length; i++) {
            if (i % 2 == 0) {
                float dataCurrent = userData[i];
                dataPixels[i] = mapValue2Y(min, dataCurrent);
            }

            if (i < userData.length - 1) {
                float dataNext = userData[i + 1];
                dataPixels[i + 1] = mapValue2Y(min, dataNext);
            }

            // Joins index i to the previous positive index, so runs of zeros are bridged by one
            // straight segment.
            drawPointLine(canvas, xSpace, dataPixels, i, preIndexOfNot0);

            // preIndexOfNot0 starts at 0; if userData[0] is 0, drawPointLine skips until the first
            // positive value becomes the anchor.
            if (userData[i] > 0) {
                preIndexOfNot0 = i;
            }

        }

        //画值
        for (i = 0; i < userData.length; i++) {
            drawValueData(canvas, xSpace, dataPixels[i], i);
        }

        // By now dataAxisCenter and xAxisFlagCenter hold this frame's centres.
        if (null != onDrawEndCallback) {
            onDrawEndCallback.onDrawEnd();
        }
    }

    /**
     * Draws one marker and its label; called in index order after all segments.
     */
    private void drawValueData(Canvas canvas, float xSpace, float v, int i) {

        //画值
        float data = userData[i];
        // Skipped values add no entry to dataAxisCenter, so its positions need not match userData
        // indices.
        if (data <= 0) {
            return;
        }

        Pair<Float, Float> preMapValue;
        // Indices past the end of dataMaps reuse the last bound pair.
        if (i < dataMaps.size()) {
            int earlierIndex = 0;
            if (i > 2) {
                earlierIndex = i - 2;
            }
            int index = i;
            preMapValue = dataMaps.get(index);
        } else {
            preMapValue = dataMaps.get(dataMaps.size() - 1);
        }

        // E.g. bounds (50, 60): 48 takes colour 0, 62 takes colour 2, and 50, 55 or 60 take colour
        // 1, since both bounds count as inside.
        if (data < preMapValue.first) {
            mRectBgColor = rectColors[0];
            mInnerCircleBgColor = circleInnerColors[0];
        } else if (data > preMapValue.second) {
            mRectBgColor = rectColors[2];
            mInnerCircleBgColor = circleInnerColors[2];
        } else {
            mRectBgColor = rectColors[1];
            mInnerCircleBgColor = circleInnerColors[1];
        }

        float currX = ox + i * xSpace;
        float currY = v;

        float yOffset = currY;
        float offsetOfRadius = mOuterRadius;

        // The last positive value gets a 7dp solid disk with a 4dp inner fill and a callout
        // instead of the small label.
        if (i == indexOfLastUserDataNot0) {
            float lastOutR = dip2Px(getContext(), 7);
            mCirclePaint.setColor(mRectBgColor);
            offsetOfRadius = lastOutR;
            canvas.drawCircle(currX, yOffset, lastOutR, mCirclePaint);

            mCirclePaint.setColor(mInnerCircleBgColor);
            float lastInnerR = dip2Px(getContext(), 3);
            canvas.drawCircle(currX, yOffset, lastOutR - lastInnerR, mCirclePaint);
        } else {
            mCirclePaint.setColor(Color.WHITE);
            float whiteRingW = dip2Px(getContext(), 1);
            canvas.drawCircle(currX, yOffset, mOuterRadius + whiteRingW, mCirclePaint);
            offsetOfRadius = mOuterRadius + whiteRingW;

            mCirclePaint.setColor(mRectBgColor);
            canvas.drawCircle(currX, yOffset, mOuterRadius, mCirclePaint);

            mCirclePaint.setColor(mInnerCircleBgColor);
            canvas.drawCircle(currX, yOffset, mOuterRadius - mRingWidth, mCirclePaint);
        }

        mTextPaint.setColor(mRectBgColor);
        mTextPaint.setTextSize(mPointTextSize);
        String text = String.format("%1$.2f", data);// 保留小数点后两位
        float pointTvWidth = mTextPaint.measureText(text);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float pointTvHeight = fontMetrics.bottom - fontMetrics.top;
        float rfHeight = pointTvHeight + rfTopBottomPadding * 2;
        dataRectHeight = rfHeight;
        dataRectWidth = fixRfW;
        // 数值背景框位置
        float rfX = currX - fixRfW / 2;
        // The label box bottom sits fixMargin above the point centre.
        float rfY = currY - fixMargin - rfHeight;
        float rfBX = rfX + fixRfW;
        float rfBY = rfY + rfHeight;
        mRect.set(rfX, rfY, rfBX, rfBY);
        mRectPaint.setColor(mRectBgColor);

        // Added in increasing index order, so x grows along the list as find requires.
        dataAxisCenter.add(new Pair<Float, Float>(currX, currY));

        // Right edge of text centred in the box: rfX 100, box 80, text 40 gives 160, so the text
        // spans 120..160 around the box centre 140.
        float tvX = fixRfW + rfX - (fixRfW - pointTvWidth) / 2;
        // Baseline a third of the text height above the box bottom.
        float tvY = rfY + rfHeight - pointTvHeight / 3;
        mTextPaint.setColor(mRectBgColor);
        mTextPaint.setTextSize(mPointTextSize);
        if (i != indexOfLastUserDataNot0) {
            canvas.drawText(text, tvX, tvY, mTextPaint);
        }


        if (i == indexOfLastUserDataNot0) {
            Pair<Float, Float> validate = preMapValue;
            // direction is true when the point lies in the top quarter of the view height.
            drawDetail(canvas, i, validate, currX, currY, offsetOfRadius, currY <= getHeight() * 0.25f);
        }

    }

    /**
     * Draws a left-pointing triangle beside the point and a rounded box to its right holding four
     * white lines: the value, "kg", a range title and the bound pair.
     */
    private void drawDetail(Canvas canvas, int i, Pair<Float, Float> validate, float currX, float currY, float outerCircleRadius, boolean direction) {

        Path path = new Path();
        float xOffsetStart = currX + outerCircleRadius;
        float px = xOffsetStart + dip2Px(getContext(), 4);
        float py = currY;
        float arrowW = dip2Px(getContext(), 8);
        path.moveTo(px, py);
        path.lineTo(px + arrowW, py + dip2Px(getContext(), 7));
        path.lineTo(px + arrowW, py - dip2Px(getContext(), 7));
        path.close();
        canvas.drawPath(path, mRectPaint);

        float rectPaddingTB = dip2Px(getContext(), 10);
        float rectPaddingLR = dip2Px(getContext(), 14);
        float tx = px + arrowW + rectPaddingLR;


        float v = userData[i];

        mTextPaint.setColor(Color.WHITE);
        // calRect changes the text size and leaves r holding the bounds of the range line, which
        // the next lines read.
        float[] wh = calRect(v, validate);

        if (!direction) {
            // Outside the top quarter the box is moved up by its text height less 1.5 range-line
            // heights, so it rises above the point.
            currY = currY - wh[1] + r.height() * 1.5f;
        }

        // The box starts 0.5dp inside the triangle's base so the two shapes overlap.
        float left = px + arrowW  -dip2Px(getContext(), 0.5f);
        float top = currY - 2 * rectPaddingTB;
        float right = left + 2 * rectPaddingLR +calRect(v, validate)[0];
        float bottom = top + wh[1] + 2 * rectPaddingTB;

        float rxy = dip2Px(getContext(), 4);
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, rxy, rxy, mRectPaint);

        // Each cal* call resets the text size and r before its line is drawn, so measurement and
        // drawing stay paired.
        String weight = calWeight(v);
        float textY = currY + r.height() / 2;
        // With right alignment, x = text width + tx makes the value start at tx.
        canvas.drawText(weight, r.width() + tx, textY, mTextPaint);

        int weightW = r.width();
        String kg = calKg();
        // Starts "kg" 1dp after the value: weightW + tx is its left edge, and adding the kg width
        // gives the right edge.
        canvas.drawText(kg, weightW + tx + r.width() + dip2Px(getContext(), 1), textY, mTextPaint);

        String dd = calRangeTitle();
        textY += dip2Px(getContext(), 6) + r.height();
        // Left edges here: the title at tx + 2.5dp, the range below at tx, each line one measured
        // height plus a small gap lower.
        canvas.drawText(dd, r.width() + tx + dip2Px(getContext(), 2.5f), textY, mTextPaint);

        String range = calRangeData(validate.first, validate.second);
        textY += dip2Px(getContext(), 5) + r.height();
        canvas.drawText(range, r.width() + tx, textY, mTextPaint);
    }

    /**
     * Returns the widest of the four lines and the sum of their heights; it also leaves the text
     * size and r set for the range line.
     */
    private float[] calRect(float v, Pair<Float, Float> validate) {

        float w;
        float h = 0;
        String weight = calWeight(v);
        w = r.width();
        h += r.height();

        String kg = calKg();
        float textWidth = r.width();
        if (w <= textWidth) {
            w = textWidth;
        }
        h += r.height();

        String dd = calRangeTitle();
        textWidth = r.width();
        if (w <= textWidth) {
            w = textWidth;
        }
        h += r.height();

        String range = calRangeData(validate.first, validate.second);
        textWidth = r.width();
        if (w <= textWidth) {
            w = textWidth;
        }
        h += r.height();
        return new float[]{w, h};
    }

    private String calWeight(float v) {
        // Two decimals, measured at 21sp.
        String weight = String.format("%.2f", v);
        int lenWeight = weight.length();
        mTextPaint.setTextSize(sp2Px(getContext(), 21));
        mTextPaint.getTextBounds(weight, 0, lenWeight, r);
        return weight;
    }

    private String calKg() {

        mTextPaint.setTextSize(sp2Px(getContext(), 13));
        String kg = "kg";
        mTextPaint.getTextBounds(kg, 0, kg.length(), r);
        return kg;
    }

    private String calRangeTitle() {

        mTextPaint.setTextSize(sp2Px(getContext(), 10));
        String dd = "标准范围：";
        mTextPaint.getTextBounds(dd, 0, dd.length(), r);
        return dd;

    }

    private String calRangeData(float a, float b) {

        mTextPaint.setTextSize(sp2Px(getContext(), 13));
        // E.g. bounds 50.5 and 60 give "50.50~60.00kg", measured at 13sp.
        String range = String.format("%.2f~%.2fkg", a, b);
        mTextPaint.getTextBounds(range, 0, range.length(), r);
        return range;
    }

    //在一个有效填充区间内的画线
    private void drawPointLine(Canvas canvas, float xSpace,
                               float[] dataPixels, int currentI, int preIndexOfNot0) {
        //如果当前点的值为0 或 前一个有效点的值为0 不画
        if (currentI == preIndexOfNot0) {
            // True for the first positive value or when no earlier value was positive.
            return;
        }
        if (userData[currentI] == 0 || userData[preIndexOfNot0] == 0) {
            return;
        }

        float currentX = ox + currentI * xSpace;
        float currentY = dataPixels[currentI];
        // E.g. current index 10, previous positive index 7 and 20px columns put preX 60px left of
        // currentX.
        float preX = currentX - (currentI - preIndexOfNot0) * xSpace;
        float preY = dataPixels[preIndexOfNot0];

        mLinePaint.setColor(mPointLineColor);
        canvas.drawLine(preX, preY, currentX, currentY, mLinePaint);
    }

    //在一个有效区间之间的画线
    private void drawPointLine(Canvas canvas, float xSpace,
                               float[] dataPixels, int i) {

        int nextI = i + 1;
        if (userData[i] == 0 || userData[nextI] == 0) {
            return;
        }
        float currentX = ox + nextI * xSpace;
        float currentY = dataPixels[i];
        float nextY = dataPixels[nextI];

        float nextX = currentX + xSpace;
        mLinePaint.setColor(mPointLineColor);
        canvas.drawLine(currentX, currentY, nextX, nextY, mLinePaint);
    }

    /**
     * 画 X坐标轴 及其 竖直辅助线
     *
     * @param canvas  画布
     * @param xSpace  每个网格的 宽
     */
    private void drawVerticalGridLine(Canvas canvas, float xSpace) {
        // Rebuilt on every draw so stale label centres never remain.
        xAxisFlagCenter.clear();
        for (int i = 0; i <= mHorizontalGridCount; i++) {
            float x = ox + i * xSpace;
            mLinePaint.setColor(mGridLineColor);
            // drawBasicAreaOfX leaves a dash effect on this shared paint, so it is cleared before
            // the solid grid lines.
            mLinePaint.setPathEffect(null);
            canvas.drawLine(x, oy, x, getPaddingTop(), mLinePaint);

            if (i != 0) {
                mTextPaint.setColor(mAxisTextColor);
                mTextPaint.setTextSize(mAxisTextSize);
                // Labels are offset by one: column 1 shows 0, column 2 shows 1, and so on.
                String text = (i - 1) + "周";
                float xLabelW = mTextPaint.measureText(text);
                weekFlagWidth = xLabelW;
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float xLabelH = fontMetrics.bottom - fontMetrics.top;
                weekFlagHeight = xLabelH;
                // Right edge at x + w/2 centres the label on its line, one text height below oy.
                canvas.drawText(text, x + xLabelW / 2, oy + xLabelH, mTextPaint);

                xAxisFlagCenter.add(new Pair<Float, Float>(x, oy + bottomSpaceForText));
            }
        }
    }

    /**
     * 画出标准体重范围框
     */
    private void drawBasicValidateArea(Canvas canvas, float xSpace) {
        //画出填充区域
        int tmp = 13;
        // dataMaps must hold at least 14 pairs, since get(1), get(13) and get(size - 1) are read
        // unconditionally.
        int size = dataMaps.size();
        mRectPaint.setColor(mBasicValidateRectBgColor);
        // Band vertices as (column, bound pair) at columns 0, 1, 13 and the last pair's index.
        List<Pair<Integer, Pair<Float, Float>>> pointVal = new ArrayList<>(Arrays.asList(
                new Pair<Integer, Pair<Float, Float>>(0, dataMaps.get(0)), new Pair<Integer, Pair<Float, Float>>(1, dataMaps.get(1)),
                new Pair<Integer, Pair<Float, Float>>(tmp, dataMaps.get(tmp)), new Pair<Integer, Pair<Float, Float>>(size - 1, dataMaps.get(size - 1))
        ));

        // When the grid extends past the last pair, the band continues to the last column at the
        // last pair's bounds.
        if (mHorizontalGridCount >= size) {
            pointVal.add(new Pair<Integer, Pair<Float, Float>>(mHorizontalGridCount, dataMaps.get(size - 1)));
        }

        int listSize = pointVal.size();
        int listSize2 = listSize * 2;
        Pair[] validatePoint = new Pair[listSize2];

        // For four entries the array becomes lower bounds at [0..3] and upper bounds at [7..4],
        // tracing lower bounds left to right and upper bounds back right to left as one closed
        // polygon.
        for (int i = 0; i < listSize; i++) {
            Pair<Integer, Pair<Float, Float>> lastValidate = pointVal.get(i);
            validatePoint[i] = new Pair<Integer, Float>(lastValidate.first, lastValidate.second.first);
            validatePoint[listSize2 - i - 1] = new Pair<Integer, Float>(lastValidate.first, lastValidate.second.second);
        }

        pointVal.clear();

        mBasicValidateRectPath.reset();
        for (int i = 0; i < listSize2; i++) {
            Pair<Integer, Float> pair = validatePoint[i];
            float[] xy = mapValue2Axis(min, pair.second, pair.first, xSpace);
            if (i == 0) {
                mBasicValidateRectPath.moveTo(xy[0], xy[1]);
            } else {
                mBasicValidateRectPath.lineTo(xy[0], xy[1]);
            }
        }
        mBasicValidateRectPath.close();
        canvas.drawPath(mBasicValidateRectPath, mRectPaint);

        drawBasicAreaOfX(canvas, validatePoint);
    }

    //画标准区间的 上下两条 x轴上 的虚线
    private void drawBasicAreaOfX(Canvas canvas, Pair[] validatePoint) {

        // The dash effect stays on mLinePaint until drawVerticalGridLine clears it.
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{xDashLine, xDashGap, xDashLine, xDashGap}, 0));
        mLinePaint.setColor(mGridLineColor);

        // validatePoint[0] is the lower bound at the first column and validatePoint[size] is the
        // upper bound at the last listed column, the first entry of the reversed half.
        Pair<Integer, Float> firstPair = validatePoint[0];
        float[] ff = mapValue2Axis(min, firstPair.second, firstPair.first, xSpace);
        int size = validatePoint.length / 2;
        firstPair = (Pair<Integer, Float>) validatePoint[size];
        float[] ff2 = mapValue2Axis(min, firstPair.second, firstPair.first, xSpace);
        // Two horizontal dashed lines across the band's x span: one at the first lower bound, one
        // at the last upper bound.
        canvas.drawLine(ff[0], ff[1], ff2[0], ff[1], mLinePaint);
        canvas.drawLine(ff[0], ff2[1], ff2[0], ff2[1], mLinePaint);
    }

    /**
     * 根据体重值 获取对应的 y值坐标
     * @param value
     */
    public float mapValue2Y(float min, float value) {
        // E.g. min 40, step 5 and value 55 give 3 steps, so y = oy - 3 * pixelStep.
        float num = (value - min) / step;
        return oy - pixelStep * num;
    }

    /**
     * 根据体重 孕周 构造 对应的 x y坐标
     * @param value
     * @param week
     * @return 对应的 x y坐标
     */
    public float[] mapValue2Axis(float min, float value, int week, float xSpace) {
        float y = mapValue2Y(min, value);
        float x = ox + week * xSpace;
        return new float[]{x, y};
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are passed through unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * @param data           排好序的数据
     * @param x
     * @param y
     * @param toLROffset
     * @param toTBOffset
     * @param start
     * @param end
     * @return 如果没找到, 返回 -1, 否则 返回 查找的索引
     */
    public static int find(List<Pair<Float, Float>> data, float x, float y, float toTBOffset, float toLROffset, int start, int end) {
        if (start <= end) {
            // E.g. start 0 and end 9 probe index 4; a larger x continues in 5..9, otherwise in
            // 0..3.
            int middle = (start + end) / 2;
            Pair<Float, Float> centerMaps = data.get(middle);

            if (x >= centerMaps.first - toLROffset && x <= centerMaps.first + toLROffset
                    && y >= centerMaps.second - toTBOffset && y <= centerMaps.second + toTBOffset) {
                //命中
                return middle;
            }
            if (x > centerMaps.first) {
                return find(data, x, y, toTBOffset, toLROffset, middle + 1, end);
            } else {
                return find(data, x, y, toTBOffset, toLROffset, start, middle - 1);
            }
        }

        return -1;
    }


    public static float dip2Px(Context context, int dipValue){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. density 2 turns 6dp into 12px.
        return dipValue * metrics.density;
    }

    public static float dip2Px(Context context, float dipValue){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dipValue * metrics.density;
    }

    public static float sp2Px(Context context, float spValue) {
        // scaledDensity also includes the user's font scale.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }

    /**
     * Lets a host react after each completed draw, when the centre lists are current.
     */
    public static interface OnDrawEndCallback {
        public void onDrawEnd();
    }

    public void setOnDrawEndDelegate(OnDrawEndCallback delegate) {
        // Replaces any earlier callback; null turns it off.
        this.onDrawEndCallback = delegate;
    }

}
