/*
 * Compound view that inflates a layout with an icon and two texts into itself, taking the icon
 * drawable from a styled attribute and the child's orientation from this view. onFinishInflate
 * looks up the inflated views and applies the icon. bindTop and bindDown then set the two texts
 * and return this for chaining.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

public class VideoClassIndicatorView extends LinearLayout {
    private Drawable mIcon;
    private ImageView mIvIcon;
    private TextView mTvStatus;
    private TextView mTvTitle;

    public VideoClassIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public VideoClassIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VideoClassIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VideoClassIndicatorView, defStyle, 0);
        // index 0: the icon attribute
        if(a.hasValue(0)){
            mIcon = a.getDrawable(0);
        }
        a.recycle();
        // Inflated without attaching so the child can take this view's orientation, already read
        // from XML by the LinearLayout constructor, before it is added.
        LinearLayout child = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.sample_video_class_indicator_view, this, false);
        child.setOrientation(getOrientation());
        addView(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is inflated from XML, so views built in code
        // keep these fields null and the bind methods skip them.
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvStatus = (TextView) findViewById(R.id.tv_class_info);
        mTvTitle = (TextView) findViewById(R.id.tv_class_title);
        mIvIcon.setImageDrawable(mIcon);
    }

    public VideoClassIndicatorView bindTop(CharSequence text){
        if(mTvStatus != null){
            // Null or empty text hides the status view instead of setting it.
            if(TextUtils.isEmpty(text)){
                mTvStatus.setVisibility(GONE);
            }else{
                mTvStatus.setText(text);
            }
        }
        return this;
    }
    public VideoClassIndicatorView bindDown(CharSequence text){
        if(mTvTitle != null){
            if(TextUtils.isEmpty(text)){
                mTvTitle.setVisibility(GONE);
            }else{
                mTvTitle.setText(text);
            }
        }
        return this;
    }
}
