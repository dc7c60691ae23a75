/*
 * A small indicator beside a reply that shows sending progress, shows a retry button on failure,
 * or hides itself on success. Its child views are looked up only when inflation finishes, so it
 * must come from XML that contains pb and ibtn_fail before any state setter is called.
 */
package com.welrenix.library.view.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrenix.library.R;

public class ReplySendStateView extends RelativeLayout {
    ProgressBar mPb;
    ImageButton mIbtnFail;
    View.OnClickListener mOnClickListener;
    public ReplySendStateView(Context context) {
        super(context);
    }

    public ReplySendStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPb = (ProgressBar) findViewById(R.id.pb);
        mIbtnFail = (ImageButton) findViewById(R.id.ibtn_fail);
        // The button keeps one fixed listener that forwards to whatever retry listener is set, so
        // setOnRetryBtnClickListener works before or after inflation, and a click with no listener
        // set does nothing.
        mIbtnFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnRetryBtnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setLoadingState() {
        setVisibility(View.VISIBLE);
        mPb.setVisibility(View.VISIBLE);
        mIbtnFail.setVisibility(View.GONE);
    }

    public void setFailState() {
        setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mIbtnFail.setVisibility(View.VISIBLE);
    }

    public void setSuccessState() {
        // Hiding the whole view also hides both children, so neither needs changing.
        setVisibility(View.GONE);
    }
}
