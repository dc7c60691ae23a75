/*
 * A frame that is clickable and acts as its own click listener, passing each click on to the
 * Delegate set on it; with no delegate, a click is taken and dropped.
 */
package com.welrenix.dududoctor.ui.stagestatus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description: 状态页底部的关闭按钮，点击或快速上滑时通知关闭当前页面
 */

public class StatusCloseView extends FrameLayout implements View.OnClickListener {
    private Delegate delegate;

    public StatusCloseView(Context context) {
        this(context, null);
    }

    public StatusCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // The delegate can be set late or replaced at any time; this check covers clicks that come
        // before one is set.
        if (delegate != null) {
            delegate.onClick(v);
        }
    }

    public interface Delegate extends SpeedTracker.Delegate {
    }
}
