/*
 * Draws a row of round dots, one per page, with the dot at currentIndex in the selected colour and
 * the rest in the normal colour. Every change of count or index throws away all dots and builds
 * them again through setupView, and each dot takes its size from the view's current height. The
 * ViewPager form of init also listens for page selection, so the highlighted dot follows the
 * pager.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

/**
 * 指示器View
 */
public class IndicatorView extends LinearLayout
{
    /**
     * Gap to the right of each dot, the last one included, passed through UIUtils.dip2Px before
     * use.
     */
    private float circleSpacingDimention = 8;

    @ColorRes
    private int circleSelectedColorRes = R.color.app_view_red;

    @ColorRes
    private int circleNormalColorRes = R.color.indicator_default_color;

    /* 总数 */
    private int count;
    /* 当前位置，从0开始 */
    private int currentIndex;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public IndicatorView(Context context)
    {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 初始化布局
     */
    private void setupView()
    {
        // Dots are rebuilt from scratch each time, so old dots do not pile up when init or
        // setCurrentIndex runs again. A count of 0 leaves the row empty, and an index outside
        // 0..count-1 leaves every dot in the normal colour.
        removeAllViews();
        int spacing = UIUtils.dip2Px(getContext(), circleSpacingDimention);
        for (int i = 0; i < count; i++)
        {
            View circleView = generateCircleView(spacing, i == currentIndex ? circleSelectedColorRes : circleNormalColorRes);
            addView(circleView);
        }
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    /**
     * Builds count dots; the caller moves the selection with setCurrentIndex.
     */
    public void init(int count)
    {
        this.count = count;
        setupView();
    }

    public void init(int count, ViewPager viewPager)
    {
        this.count = count;
        setupView();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the selected dot in step with the page the user lands on.
                setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // getHeight is 0 before the view has been laid out, so the dots built just above can come
        // out with zero size. This posted call rebuilds them later with the real height and also
        // selects the first page.
        viewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                setCurrentIndex(0);
            }
        });

    }

    public void setCurrentIndex(int index)
    {
        currentIndex = index;
        setupView();
    }

    private View generateCircleView(int marginRight, int circleColorRes)
    {
        // Dot size follows the view height. At a height of 24 px the radius is 12, the dot is 24
        // by 24 px, and a corner radius of 12 turns the square background into a circle. An odd
        // height loses a pixel to integer division, so 25 also gives a radius of 12.
        int circleRadius = getHeight() / 2;
        View circleView = new View(getContext());

        LinearLayout.LayoutParams layoutParams = new LayoutParams(circleRadius * 2, circleRadius * 2);
        layoutParams.setMargins(0, 0, marginRight, 0);
        circleView.setLayoutParams(layoutParams);
        GradientDrawable circleBg = new GradientDrawable();
        circleBg.setColor(getResources().getColor(circleColorRes));
        circleBg.setCornerRadius(circleRadius);
        circleView.setBackgroundDrawable(circleBg);
        return circleView;
    }


}
