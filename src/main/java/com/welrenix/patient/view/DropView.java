/*
 * A clickable title with a down triangle that toggles a popup list below an anchor view.
 * setDropDownListAdapter must be called first to create the popup; until then clicks do nothing.
 * Opening notifies the open listener, refreshes the rows, shows the popup and marks the title
 * selected. Every dismissal, whether from close or from a touch outside, goes through one dismiss
 * listener that clears the selected state and notifies close. Rows report a pick through
 * onItemClicked, which closes the list before passing the position on.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrenix.patient.R;

/**
 * 下拉选择：标题一行，点击后在锚点 View 下方展开列表，再点一次（或选中一项）收起。
 * 列表行自己调用 onItemClicked(position) 报告选中。
 */
public class DropView extends TextView implements View.OnClickListener {

    public interface OnDropViewListener {
        void onDropOpen();

        void onDropClose();
    }

    public interface OnDropItemSelectedListener {
        void onDropItemSelected(int position);
    }

    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private OnDropViewListener mOnDropViewListener;
    private OnDropItemSelectedListener mOnDropItemSelectedListener;

    public DropView(Context context) {
        this(context, null);
    }

    public DropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.font_color));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bottom_triangle, 0);
        setOnClickListener(this);
    }

    public void setOnDropViewListener(OnDropViewListener listener) {
        mOnDropViewListener = listener;
    }

    public void setOnDropItemSelectedListener(OnDropItemSelectedListener listener) {
        mOnDropItemSelectedListener = listener;
    }

    public void setTitle(String title) {
        setText(title);
    }

    /**
     * 列表在 anchorView 下方展开，与它同宽
     */
    public void setDropDownListAdapter(View anchorView, ListAdapter adapter) {
        mAnchorView = anchorView;
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setAdapter(adapter);
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here transparent, is set so that touches outside the popup can
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, so the selected state and onDropClose stay in step however the
        // popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setSelected(false);
                if (mOnDropViewListener != null) {
                    mOnDropViewListener.onDropClose();
                }
            }
        });
    }

    private boolean isOpen() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    private void open() {
        if (mPopupWindow == null || isOpen()) {
            return;
        }
        if (mOnDropViewListener != null) {
            mOnDropViewListener.onDropOpen();
        }
        ((ListView) mPopupWindow.getContentView()).invalidateViews();
        // Falls back to the title itself when no anchor was given.
        mPopupWindow.showAsDropDown(mAnchorView != null ? mAnchorView : this);
        setSelected(true);
    }

    public void close() {
        if (isOpen()) {
            mPopupWindow.dismiss();
        }
    }

    public void onItemClicked(int position) {
        close();
        if (mOnDropItemSelectedListener != null) {
            mOnDropItemSelectedListener.onDropItemSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (isOpen()) {
            close();
        } else {
            open();
        }
    }
}
