/*
 * Combines a y-axis label view, a curve view and an optional horizontal scroll view, which
 * onFinishInflate finds among the children. bind passes the same row count, value range and bottom
 * space to both chart views, so the axis labels line up with the curve's grid rows. scrollTo moves
 * the scroll view so a chart x coordinate sits in the middle of the viewport, clamped at both
 * ends.
 */
package com.welrenix.patient.growth.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.util.Pair;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.StandardData;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class GrowthRootMapView extends LinearLayout {

    /**
     * 绘制曲线
     */
    private GrowthChartMapView chartViewNew;

    /**
     * 绘制左侧y轴
     */
    private GrowthChartYView left;

    private float max, min;
    private float step;

    /**
     * 纵向网格个数
     */
    private int mVerticalGridCount = 12;

    private List<Pair<Float, Float>> dataMaps = new ArrayList<>();

    private HorizontalScrollView mHorizontalScrollView;

    private float[] userData = null;

    public GrowthRootMapView(Context context) {
        this(context, null);
    }

    public GrowthRootMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthRootMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The scroll view is optional here; scrollTo does nothing without it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Casts assume these ids are a GrowthChartYView and a GrowthChartMapView. bind and
        // onDetachedFromWindow use both without null checks.
        left = (GrowthChartYView) findViewById(R.id.growthYView);
        chartViewNew = (GrowthChartMapView) findViewById(R.id.growthView);
        View hsView = findViewById(R.id.horizontal_scrollView);
        if (hsView != null) {
            mHorizontalScrollView = (HorizontalScrollView) hsView;
        }
    }

    public void bind(int rows, int columns, int minY, int maxY, @BabyAgeRange int babyAgeRange, StandardData standardData, List<UserData> userData) {
        // Bottom space is two 18dp gaps plus the height of sample text at 13dp. For example, at
        // density 2 that is 72px plus the text height.
        int space = (int)UnitUtil.dip2Px(getContext(), 18) * 2 + HandleXAxisSpace.calXAxisValue(getContext()).height();
        left.bind(rows, minY, maxY, space);
        chartViewNew.bind(rows, columns, minY, maxY, babyAgeRange, space, standardData, userData);
    }

    public void bind(int rows, int columns, int minY, int maxY, @BabyAgeRange int babyAgeRange, StandardData standardData) {
        // Binds without user records by passing null.
        bind(rows, columns, minY, maxY, babyAgeRange, standardData, null);
    }

    /**
     * 滚动至X位置
     *
     * @param x
     */
    public void scrollTo(float x) {
        if (mHorizontalScrollView == null) {
            return;
        }
        int x1 = UIUtils.getScreenSize(getContext())[0] - left.getWidth();
        int sw = mHorizontalScrollView.getWidth();
        // Three cases, with a viewport of 600 and a chart of 2000. x 200 scrolls to 0. x 1800
        // scrolls to 1400, because only 200 remains and that is less than 300. x 1000 scrolls to
        // 700, which centres it. sw / 2 is integer division.
        if (x < sw / 2) {
            x = 0;
        } else if (chartViewNew.getWidth() - x < sw / 2) {
            x = chartViewNew.getWidth() - sw;
        }
        else {
            x = x - sw / 2;
        }
        mHorizontalScrollView.scrollTo((int)x, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the chart's draw-status listener when this view leaves the window.
        chartViewNew.setOnDrawStatusListener(null);
    }

    private static class HandleXAxisSpace {
        /**
         * 计算或者X轴刻度值绘制的空间
         * @param context
         * @return
         */
        public static Rect calXAxisValue(Context context) {
            // Measures a two-character sample at 13dp. Only the resulting bounds height is used,
            // in bind's bottom space.
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(UnitUtil.dip2Px(context, 13));
            Rect rect = new Rect();
            textPaint.getTextBounds("测试", 0, 2, rect);
            return rect;
        }
    }
}
