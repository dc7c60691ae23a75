/*
 * Draws a row of round dots, one per page, and highlights the dot at currentIndex. Every change
 * rebuilds all the dots, and each dot's size comes from the view's current height. init therefore
 * also posts a rebuild that runs later, when the height may already be laid out. A page change
 * listener passes the pager position straight through as the dot index.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.utils.UIUtils;

public class IndicatorView extends LinearLayout {
    // 样式-圆点间距
    private float circleSpacingDimention = 8.f;
    // 选中状态下的圆点颜色
    private
    @ColorRes
    int circleSelectedColorRes = R.color.app_view_red;
    // 普通状态下的圆点颜色
    private
    @ColorRes
    int circleNormalColorRes = R.color.indicator_default_color;

    /**
     * Stays 0, so no dots are drawn until init.
     */
    private int count;
    private int currentIndex;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupView() {
        // Clearing first keeps the dots from piling up across rebuilds.
        removeAllViews();
        int margin = (int) UIUtils.dip2Px(getContext(), circleSpacingDimention);
        for (int i = 0; i < count; i++) {
            View circleView = generateCircleView(margin, i == currentIndex ? circleSelectedColorRes : circleNormalColorRes);
            addView(circleView);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void init(int count, ViewPager viewPager) {
        this.count = count;
        setupView();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                setCurrentIndex(0);
            }
        });
    }

    /**
     * Any int is accepted; a value outside 0 to count−1 leaves every dot in the normal color.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        setupView();
    }

    private View generateCircleView(int margin, int circleColorRes) {
        // Integer halving: a height of 15 gives radius 7 and a 14-pixel dot. Before layout the
        // height is 0, which gives zero-size dots.
        int circleRadius = getHeight() / 2;
        View circleView = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(circleRadius * 2, circleRadius * 2);
        layoutParams.setMargins(0, 0, margin, 0);
        circleView.setLayoutParams(layoutParams);

        GradientDrawable circleBg = new GradientDrawable();
        circleBg.setColor(getResources().getColor(circleColorRes));
        // A corner radius of half the side turns the square background into a circle.
        circleBg.setCornerRadius(circleRadius);
        circleView.setBackgroundDrawable(circleBg);
        return circleView;
    }
}
