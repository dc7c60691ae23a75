/*
 * Reports the soft keyboard by watching its own height, so it depends on the window resizing this
 * layout when the keyboard appears. A shrink counts as shown and a growth as hidden.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据高度变化判断软键盘的弹出(变矮)与收起(变高)
 */
public class ResizeLayout extends LinearLayout {
    private OnSoftKeyboardListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局(oldh为0)和高度不变时不回调
        if (mListener == null || oldh == 0 || h == oldh) {
            return;
        }
        // Height 1800 to 1100 reports true, and 1100 back to 1800 reports false. Any other height
        // change, such as a rotation, is reported the same way.
        mListener.onSoftKeyborad(h < oldh);
    }

    public interface OnSoftKeyboardListener {
        void onSoftKeyborad(boolean isShow);
    }
}
