/*
 * An AppCompatImageView that center-crops by default and loads its image through ImageLoader with
 * the placeholder drawable. It rounds the corners when a positive radius has been stored. The
 * radius is read only inside setSrc, so borderRadius must be set before src for rounding to apply
 * to that load.
 */
package com.welrenix.dududoctor.corelib.react.module;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class MyReactImageView extends AppCompatImageView {

    private String mSrc;

    private int mRadius;

    public MyReactImageView(Context context) {
        this(context, null);
    }

    public MyReactImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyReactImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //默认全填充
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setBorderRadius(float radius) {
        // Fractions are truncated, so 2.9 becomes 2 and any radius below 1 turns rounding off.
        mRadius = (int) radius;
    }

    public void setSrc(String src) {
        this.mSrc = src;
        if (mRadius > 0) {
            // The stored radius is converted by UIUtils.dip2Px against the view's context before
            // the rounded load is started.
            int radius = UIUtils.dip2Px(getContext(), mRadius);
            ImageLoader.newInstance(getContext()).loadWithRound(this, mSrc, R.drawable.ic_image_placeholder, radius);
        } else {
            ImageLoader.newInstance(getContext()).load(this, mSrc, R.drawable.ic_image_placeholder);
        }
    }
}
