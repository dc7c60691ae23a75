/*
 * Fills a white shape whose bottom is the view's bottom edge and whose top is a quadratic curve
 * drawn between the two bottom corners.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页banner底部的弧形: 白色填充, 两端贴底, 中间向上拱起
 */
public class ArcView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The one Path is reused on every draw, so it is reset first to keep old curves from
        // piling up.
        mPath.reset();
        mPath.moveTo(0, h);
        // A control point at y = -h puts the middle of the curve exactly at the top edge: for h =
        // 40, y(0.5) = 0.25*40 + 0.5*(-40) + 0.25*40 = 0.
        mPath.quadTo(w / 2f, -h, w, h);
        // close adds the straight bottom edge back to (0, h).
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
