/*
 * Horizontal row of tab views that reports selection changes to one OnTabListener. addTab binds
 * each click to its index. setItemClickEnable can later rebind every child to a shared listener
 * that reads the index from the view tag, or switch clicks off. Both paths, and setSelected, fire
 * onTabUnselected for the previous index before onTabSelected for the new one, and
 * mSelectedTabIndex is the only state they share.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomTabLayout extends LinearLayout {
    private OnTabListener mOnTabListener;
    /**
     * Starts at 0, so the first selection also reports tab 0 as unselected, even if it was never
     * selected.
     */
    private int mSelectedTabIndex;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setOrientation(HORIZONTAL);
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        mOnTabListener = onTabListener;
    }

    public void addTab(View tabView, final int index) {
        addView(tabView);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the selected index stays
                // unchanged.
                if(mOnTabListener != null){
                    setSelected(index);
                }
            }
        });
    }

    public void setSelected(int tabIndex) {
        if (mOnTabListener != null) {
            // getChildAt returns null for an index with no child, so listeners must accept a null
            // view.
            mOnTabListener.onTabUnselected(mSelectedTabIndex, getChildAt(mSelectedTabIndex));
        }
        mSelectedTabIndex = tabIndex;

        if (mOnTabListener != null) {
            mOnTabListener.onTabSelected(mSelectedTabIndex, getChildAt(mSelectedTabIndex));
        }
    }

    public int getTabWidth(){
        // Integer division of the layout width: 1000 px over 3 tabs gives 333. With no children it
        // throws ArithmeticException.
        return getWidth() / getChildCount();
    }


    public void setItemClickEnable(boolean isEnable) {
        for (int i = 0; i < getChildCount(); i++) {
            final View childView = getChildAt(i);
            if(isEnable){
                // The tag carries the child position, which the shared listener below casts back
                // to int.
                childView.setTag(i);
                childView.setEnabled(true);
                childView.setClickable(true);
                childView.setOnClickListener(onClickListener);
            }else{
                childView.setOnClickListener(null);
                childView.setEnabled(false);
                childView.setClickable(false);
            }
        }
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int tabIndex = (int) v.getTag();
            if(mOnTabListener != null){
                mOnTabListener.onTabUnselected(mSelectedTabIndex,getChildAt(mSelectedTabIndex));
            }
            mSelectedTabIndex = tabIndex;
            if(mOnTabListener != null){
                mOnTabListener.onTabSelected(tabIndex,getChildAt(tabIndex));
            }
        }
    };

    public interface OnTabListener {
        void onTabUnselected(int index, View tabView);

        void onTabSelected(int index, View tabView);
    }
}
