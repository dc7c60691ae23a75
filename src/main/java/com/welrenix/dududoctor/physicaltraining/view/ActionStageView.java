/*
 * Paints a solid background and splits its width into mActionsAll equal segments, drawing a
 * vertical bar of mSpotWidth at each inner boundary, so n actions give n-1 bars. Colors, bar width
 * and a starting count come from XML attributes in init, and bind can replace the count later and
 * trigger a redraw.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welrenix.dududoctor.physicaltraining.R;

public class ActionStageView extends View {
    private int mActionsAll;

    private int mBackgroundColor;
    private int mSpotColor;
    private Paint mSpotPaint;
    private float mSpotWidth;
    /**
     * Reused by every onDraw pass; its top is never assigned, so it stays 0 and each bar spans the
     * full view height.
     */
    private Rect mRect;

    public ActionStageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionStageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionStageView);
        mBackgroundColor = ta.getColor(R.styleable.ActionStageView_as_backgroundColor, Color.GRAY);
        mSpotColor = ta.getColor(R.styleable.ActionStageView_as_spotColor, Color.WHITE);
        mSpotWidth = ta.getDimension(R.styleable.ActionStageView_as_spotWidth, 0);
        mActionsAll = ta.getInt(R.styleable.ActionStageView_as_test_actions, 0);

        mSpotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSpotPaint.setAntiAlias(true);
        mSpotPaint.setColor(mSpotColor);

        mRect = new Rect();

        ta.recycle();
    }

    public void bind(int actionsAll) {
        mActionsAll = actionsAll;
        if (actionsAll > 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 底色
        canvas.drawColor(mBackgroundColor);

        int h = getHeight();

        // Segment width: a 300-pixel width with 3 actions gives 100, which centers bars at x 100
        // and 200. With 0 actions the float division gives infinity, but the loop below then runs
        // no iterations, so only the background shows.
        float spotTemp = getWidth() * 1f / mActionsAll;

        // 点
        for(int i = 0; i < mActionsAll - 1; i ++) {
            // Centers the bar on the boundary: with a spot width of 4, the first bar spans 98 to
            // 102. The int cast truncates the fraction.
            mRect.left = (int) (spotTemp * (i + 1) - mSpotWidth * .5f);
            mRect.right = (int) (mRect.left + mSpotWidth);
            mRect.bottom = h;

            canvas.drawRect(mRect, mSpotPaint);
        }
    }
}
