/*
 * Shows an empty-data state whose refresh button passes taps to a registered listener.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

/**
 * 空数据刷新
 */
public class EmptyStatusRefreshView extends LinearLayout {
    private TextView mTvEmptyText;
    private ImageView mImgEmpty;
    private OnRefreshBtnClickedListener onRefreshBtnClickedListener;

    public EmptyStatusRefreshView(Context context) {
        super(context);
    }

    public EmptyStatusRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStatusRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Expects the XML children to include the refresh button. It is made visible here whatever
        // the layout set, and taps are ignored until a listener is registered.
        super.onFinishInflate();
        View btnView = findViewById(R.id.rll_empty_tv_refresh_id);
        btnView.setVisibility(View.VISIBLE);
        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRefreshBtnClickedListener != null) {
                    onRefreshBtnClickedListener.onRefreshBtnClicked();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being passed on.
     */
    public void setOnRefreshBtnClickedListener(OnRefreshBtnClickedListener onRefreshBtnClickedListener) {
        this.onRefreshBtnClickedListener = onRefreshBtnClickedListener;
    }

    public interface OnRefreshBtnClickedListener{
        void onRefreshBtnClicked();
    }
}
