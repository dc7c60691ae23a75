/*
 * A scrolling one-column picker. setItems fills a vertical LinearLayout with TextViews, adds
 * mOffset blank rows at each end, and sizes the view to 2*mOffset+1 rows, so item i is in the
 * middle at scroll position i*mItemHeight. onScrollChanged turns the scroll offset into
 * mSelectedIndex and recolors the rows, and lifting the finger smooth-scrolls to that row.
 * setOffset has to come before setItems, because the blank rows and the height are fixed there.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 竖直滚动的文字列表, 中间一项为选中项, 上下各显示offset项; 松手后对齐到最近的一项
 */
public class WheelView extends ScrollView {
    /**
     * Padding on all four sides of each row, in dp; createItemView converts it with the display
     * density.
     */
    private static final int ITEM_PADDING_DP = 10;

    private LinearLayout mContainer;
    private List<String> mItems = new ArrayList<>();
    /**
     * Number of blank rows above and below the items; the visible window is mOffset*2+1 rows, 3 by
     * default.
     */
    private int mOffset = 1;
    /**
     * Index into mItems, not into the container's children; item i is child i + mOffset.
     */
    private int mSelectedIndex;
    /**
     * Height of one row, 0 until setItems runs. All rows share it because they have the same text
     * size, padding and single-line setting.
     */
    private int mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /**
     * 选中第index项; 可在setItems之前调用
     */
    public void setSeletion2(int index) {
        // Before setItems the index is only stored, and setItems clamps it later. When items
        // exist, the scroll is posted so it runs after layout, while the colors update at once.
        mSelectedIndex = index;
        if (!mItems.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, mSelectedIndex * mItemHeight);
                }
            });
            refreshItemColors();
        }
    }

    public void setItems(List<String> items) {
        // The caller's list is copied, so later changes to it are not seen.
        mItems = new ArrayList<>(items);
        mContainer.removeAllViews();
        // 首尾各补offset个空白项, 使第一项和最后一项也能滚到中间
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItemView(""));
        }
        for (String item : mItems) {
            mContainer.addView(createItemView(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItemView(""));
        }
        // Layout has not run yet, so the first row is measured on its own to get the shared row
        // height.
        View first = mContainer.getChildAt(0);
        first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mItemHeight = first.getMeasuredHeight();
        // The height is applied only if layout params already exist, which means the view has been
        // added to a parent. For example, 48 px rows with offset 1 give 144 px.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = mItemHeight * (mOffset * 2 + 1);
            setLayoutParams(lp);
        }
        // Keeps a preset index in range: with 5 items a stored 9 becomes 4, and with an empty list
        // it becomes 0.
        mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, mItems.size() - 1));
        setSeletion2(mSelectedIndex);
    }

    public String getSeletedItem() {
        // Returns null when there are no items.
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight > 0 && !mItems.isEmpty()) {
            // Rounds the offset to the nearest row and then clamps it to the item range: with 48
            // px rows, t 70 gives 1.46, so row 1, and t 73 gives 1.52, so row 2.
            int index = Math.round(t / (float) mItemHeight);
            mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
            refreshItemColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // ACTION_CANCEL is treated like ACTION_UP so an interrupted drag also snaps. The snap is
        // posted so it runs after this event has been fully handled.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 松手后对齐到选中项
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, mSelectedIndex * mItemHeight);
                }
            });
        }
        return handled;
    }

    private void refreshItemColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView tv = (TextView) mContainer.getChildAt(i);
            // Only the middle row, child mSelectedIndex + mOffset, is black; blank rows and all
            // other rows are gray.
            tv.setTextColor(i == mSelectedIndex + mOffset ? Color.BLACK : Color.GRAY);
        }
    }
}
