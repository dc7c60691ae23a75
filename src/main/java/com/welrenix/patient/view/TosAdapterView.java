/*
 * A base AdapterView with its own selection listener type; subclasses track the selection
 * themselves and call fireOnSelected when it settles.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 带选中项回调的AdapterView（滚轮等控件的基类）
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** 选中项变化后由子类调用：有数据时回调选中项，否则回调未选中 */
    protected void fireOnSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        int position = getSelectedItemPosition();
        // Reports a selection only if the position lies within the adapter's count; a null
        // adapter, an empty one or a negative position reports nothing selected. With 5 items,
        // positions 0 to 4 report, and 5 does not.
        if (position >= 0 && getAdapter() != null && position < getAdapter().getCount()) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
