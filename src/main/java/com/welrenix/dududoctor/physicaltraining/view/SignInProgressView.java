/*
 * Draws a circular progress indicator with two concentric rings and a centred icon for two
 * heart-rate values. configHeartRate stores the rates and picks the ring colours and icon from the
 * same thresholds. It then converts each rate into a sweep angle and calls invalidate. onDraw
 * draws the outer ring, then the inner ring, then the icon; the two ring methods share one RectF
 * and are redrawn from the stored fields on every frame. When a sweep passes 360 degrees, the ring
 * is drawn full and the excess is drawn again with a blurred halo.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;

public class SignInProgressView extends View {
    private Paint mOuterPaint;
    private Paint mInnerPaint;
    private Paint mOuterDashPaint;
    private Paint mOuterShaderPaint;
    private Paint mInnerShaderPaint;
    private int[] outerColors = {Color.parseColor("#FFA542"), Color.parseColor("#66DBD3"), Color.parseColor("#FF3F43")};
    private int[] innerColors = {Color.parseColor("#7FFFC98E"), Color.parseColor("#7FA3E9E5"), Color.parseColor("#7FFFA0A2")};
    /**
     * Field initializers run after the View constructor, so getResources() is usable here. Index
     * 0, 1 and 2 line up with the low, normal and high entries of both colour arrays.
     */
    private Bitmap[] bitmaps = {BitmapFactory.decodeResource(getResources(), R.drawable.ic_heartrate_low),
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_heartrate_normal), BitmapFactory.decodeResource(getResources(), R.drawable.ic_heartrate_high)};
    private BlurMaskFilter blurMaskFilter;
    /**
     * Inclusive band edges: a rate of 120 or less counts as low and 150 or more as high. HR_HIGH
     * is also the rate that maps to one full 360 degree turn.
     */
    final int HR_LOW = 120;
    final int HR_HIGH = 150;
    //外环宽度
    private float mOuterRingWidth;
    private int mOuterRingColor;
    private int middleHeartRate;
    private int completeHeartRate;
    private Bitmap mHeartRateBitmap;
    private float mOuterSweepAngle = 0;
    private float mInnerSweepAngle = 0;
    /**
     * Reused by drawOuter and drawInner; each overwrites all four edges before drawing, so their
     * order in onDraw does not matter for the bounds.
     */
    private RectF mRectF = new RectF();
    private int mInnerRingColor;
    private float mInnerRingWidth;
    private float mRingMargin;
    private Matrix mMatrix = new Matrix();
    private float SCALE = .9f;
    /**
     * Blur radius for the halo paints; drawOuter and drawInner also subtract twice this from the
     * ring radius so the blur stays inside the view.
     */
    private float mShader = 0;

    public SignInProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        Context context = getContext();
        // Must be set before the BlurMaskFilter is built below, since the filter captures this
        // radius.
        mShader = UIUtils.dip2Px(context, 2);
        mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setStrokeCap(Paint.Cap.ROUND);
        mOuterPaint.setDither(true);

        mOuterDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterDashPaint.setAntiAlias(true);
        mOuterDashPaint.setStrokeWidth(UIUtils.dip2Px(context, 1));
        mOuterDashPaint.setStyle(Paint.Style.STROKE);
        float dashLine = UIUtils.dip2Px(context, 2);
        float dashGap = dashLine;
        // Two pixels on, two off (in dip2Px units), repeated, giving the dotted guide circle
        // behind the outer arc.
        mOuterDashPaint.setPathEffect(new DashPathEffect(new float[]{dashLine, dashGap, dashLine, dashGap}, 0));
        mOuterDashPaint.setDither(true);

        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setDither(true);

        mOuterRingWidth = UIUtils.dip2Px(context, 6);
        mOuterRingColor = Color.parseColor("#66DBD3");
        mOuterPaint.setColor(mOuterRingColor);
        mOuterPaint.setStrokeWidth(mOuterRingWidth);

        mRingMargin = UIUtils.dip2Px(context, 2);
        mInnerRingWidth = UIUtils.dip2Px(context, 6);
        mInnerRingColor = Color.parseColor("#FFA0A2");
        mInnerPaint.setColor(mInnerRingColor);
        mInnerPaint.setStrokeWidth(mInnerRingWidth);

        mOuterDashPaint.setColor(mOuterRingColor);

        blurMaskFilter = new BlurMaskFilter(mShader, BlurMaskFilter.Blur.OUTER);
        // The halo paints are copies taken now, so later setColor calls on the base paints do not
        // reach them; the draw methods set their colour separately.
        mOuterShaderPaint = new Paint(mOuterPaint);
        mOuterShaderPaint.setMaskFilter(blurMaskFilter);
        mInnerShaderPaint = new Paint(mInnerPaint);
        mInnerShaderPaint.setMaskFilter(blurMaskFilter);
    }

    /**
     * The two rates pick their colours independently. The icon follows the outer rate only. This
     * must run before the icon is drawn, because mHeartRateBitmap is only assigned here.
     */
    public void configHeartRate(int middleHeartRate, int completeHeartRate) {
        this.middleHeartRate = middleHeartRate;
        this.completeHeartRate = completeHeartRate;
        if (completeHeartRate <= HR_LOW) {
            mOuterRingColor = outerColors[0];
            mHeartRateBitmap = bitmaps[0];
        } else if (completeHeartRate >= HR_HIGH) {
            mOuterRingColor = outerColors[2];
            mHeartRateBitmap = bitmaps[2];
        } else {
            mOuterRingColor = outerColors[1];
            mHeartRateBitmap = bitmaps[1];
        }

        if (middleHeartRate <= HR_LOW) {
            mInnerRingColor = innerColors[0];
        } else if (middleHeartRate >= HR_HIGH) {
            mInnerRingColor = innerColors[2];
        } else {
            mInnerRingColor = innerColors[1];
        }
        // Reads both rate fields, so it must come after they are stored above.
        calSweepAngle();

        invalidate();
    }

    private void calSweepAngle() {
        // Angle is rate / 150 * 360 with no upper clamp, and zero or negative rates give 0; e.g.
        // 120 gives 288 degrees and 180 gives 432 degrees.
        mOuterSweepAngle = completeHeartRate <= 0 ? 0 : completeHeartRate * 1.f / HR_HIGH * 360;
        mInnerSweepAngle = middleHeartRate <= 0 ? 0 : middleHeartRate * 1.f / HR_HIGH * 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOuter(canvas);
        drawInner(canvas);
        drawHeartRateIcon(canvas);
    }

    private void drawOuter(Canvas canvas) {
        //外环
        int center = getWidth() / 2;
        // Both axes use getWidth()/2 as the centre. E.g. width 300 with ring width 6 and mShader 2
        // gives 150 - 3 - 4 = 143.
        int outerR = (int) (center - mOuterRingWidth / 2 - mShader * 2);
        mOuterDashPaint.setColor(mOuterRingColor);
        canvas.drawCircle(center, center, outerR, mOuterDashPaint);

        mRectF.left = center - outerR;
        mRectF.top = center - outerR;
        mRectF.right = center + outerR;
        mRectF.bottom = center + outerR;
        mOuterPaint.setColor(mOuterRingColor);
        // E.g. a 432 degree sweep gives overSweep 72: a full ring, then a 72 degree blurred arc
        // over it starting at the top.
        float overSweep = mOuterSweepAngle - 360.f;
        if (overSweep > 0) {
            // -90 degrees is the 12 o'clock position; positive sweeps run clockwise.
            canvas.drawArc(mRectF, -90.f, 360, false, mOuterPaint);
            mOuterShaderPaint.setColor(mOuterRingColor);
            canvas.drawArc(mRectF, -90.f, overSweep, false, mOuterShaderPaint);
        } else {
            canvas.drawArc(mRectF, -90.f, mOuterSweepAngle, false, mOuterPaint);
        }
        canvas.drawArc(mRectF, -90.f, mOuterSweepAngle, false, mOuterPaint);
    }

    private void drawInner(Canvas canvas) {
        //内环
        int center = getWidth() / 2;
        // The inner ring sits inside the full outer stroke plus the gap and the blur margin; with
        // the values from the outer example this is 150 - 6 - 2 - 4 - 3 = 135.
        int innerR = (int) (center - mOuterRingWidth - mRingMargin - mShader * 2 - mInnerRingWidth / 2);
        mRectF.left = center - innerR;
        mRectF.top = center - innerR;
        mRectF.right = center + innerR;
        mRectF.bottom = center + innerR;
        mInnerPaint.setColor(mInnerRingColor);
        float overSweep = mInnerSweepAngle - 360.f;
        if (overSweep > 0) {
            canvas.drawArc(mRectF, -90.f, 360, false, mInnerPaint);
            mInnerShaderPaint.setColor(mInnerRingColor);
            canvas.drawArc(mRectF, -90.f, overSweep, false, mInnerShaderPaint);
        } else {
            canvas.drawArc(mRectF, -90.f, mInnerSweepAngle, false, mInnerPaint);
        }
    }

    private void drawHeartRateIcon(Canvas canvas) {
        //心跳icon
        if (mHeartRateBitmap == null) {
            return;
        }
        int center = getWidth() / 2;
        int w = mHeartRateBitmap.getWidth();
        int h = mHeartRateBitmap.getHeight();
        Matrix matrix = mMatrix;
        matrix.reset();
        matrix.postScale(SCALE, SCALE);
        // Scales first, then moves the scaled image so its centre lands on the view centre; e.g. a
        // 100x80 bitmap at centre 150 is shifted to (105, 114).
        matrix.postTranslate(center - w * SCALE / 2, center - h * SCALE / 2);
        mOuterPaint.setColor(mOuterRingColor);
        canvas.drawBitmap(mHeartRateBitmap, matrix, mOuterPaint);
    }

    /**
     * Holds both rates and a flag for the view's saved instance state.
     */
    static class SavedState extends BaseSavedState {
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public boolean needInit = false;
        public int middleHeartRate;
        public int completeHeartRate;
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel source) {
            super(source);
            // The flag travels as one byte, nonzero meaning true; fields are read in exactly the
            // order writeToParcel writes them.
            needInit = source.readByte() != 0;
            middleHeartRate = source.readInt();
            completeHeartRate = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (needInit ? 1 : 0));
            out.writeInt(middleHeartRate);
            out.writeInt(completeHeartRate);
        }
    }
}
