/*
 * Lays out one child view per adapter item, side by side from left to right, and scrolls them
 * horizontally by shifting every child. A GestureDetector drives dragging and a Scroller drives
 * flinging. mCurrentX is the scroll offset in content pixels, and scrollToX keeps it within
 * 0..mMaxX. onLayout rebuilds the children when the data has changed, places each one at its
 * content x minus mCurrentX, and recomputes mMaxX. A fling is stepped in computeScroll until the
 * Scroller finishes, and each return to idle recomputes the selection. Since views are never
 * recycled, a child's index always equals its adapter position.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：adapter 的各项从左到右排开，拖动或甩动横向滚动。滚动停下时报告
 * OnScrollStateChangedListener，并把最左边露出的一项作为选中项报告 OnItemSelectedListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_TOUCH_SCROLL,
            SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    private ListAdapter mAdapter;
    private int mDividerWidth;
    /**
     * Scroll offset: the number of content pixels left of the view's left edge; 0 shows the first
     * item flush left.
     */
    private int mCurrentX;
    /**
     * Largest allowed offset: total content width minus view width, never below 0.
     */
    private int mMaxX;
    private int mSelectedPosition = INVALID_POSITION;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private OnScrollStateChangedListener mOnScrollStateChangedListener;
    private OnScrollStateChangedListener.ScrollState mScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    /**
     * Set by setAdapter and by the data observer; onLayout rebuilds all children only while this
     * is true.
     */
    private boolean mDataChanged = true;

    /**
     * Adapter changes only mark the children stale; the rebuild itself happens in the next
     * onLayout.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops any running fling, so the finger takes over at the current
                // offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                // distanceX is the previous x minus the new x, so dragging left gives a positive
                // distance, which raises the offset and moves the content left.
                scrollToX(mCurrentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                // Velocity is negated because a leftward fling (negative velocity) must increase
                // the offset. The 0 and mMaxX bounds keep the fling in range, and computeScroll
                // applies it frame by frame.
                mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests the tap's x against each child's current bounds; the child index found
                // is the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
        requestLayout();
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mOnScrollStateChangedListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unhooks the observer from the old adapter so its changes no longer trigger relayouts
            // here.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left edge with no selection; onLayout then rebuilds the
        // children and picks a selection.
        mCurrentX = 0;
        mSelectedPosition = INVALID_POSITION;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // This works because a child's index equals its adapter position.
        return mSelectedPosition == INVALID_POSITION ? null : getChildAt(mSelectedPosition);
    }

    @Override
    public void setSelection(int position) {
        // Only positions that already have a child can be selected, so this does nothing before
        // the first layout.
        if (position >= 0 && position < getChildCount()) {
            // A child's left is its content x minus mCurrentX, so adding mCurrentX gives the
            // content x. Example: left 150 with offset 100 scrolls to 250, bringing that child to
            // the left edge, subject to the mMaxX clamp.
            scrollToX(getChildAt(position).getLeft() + mCurrentX);
            updateSelection();
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            // Returns the first child whose right edge lies past the left edge, i.e. one that is
            // at least partly visible; with no children it returns INVALID_POSITION.
            if (getChildAt(i).getRight() > 0) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public int getLastVisiblePosition() {
        int last = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            // Keeps the last child whose left edge lies before the view's right edge.
            if (getChildAt(i).getLeft() < getWidth()) {
                last = i;
            }
        }
        return last;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without an adapter the list is emptied and nothing is laid out.
        if (mAdapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int height = bottom - top;
        if (mDataChanged) {
            // 每项一个子 View（列表项不多，不做回收）
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // A null convertView makes the adapter create a fresh view for every item.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params get wrap-content width and the full list height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout, since this
                // already runs inside one.
                addViewInLayout(child, -1, params, true);
            }
            mDataChanged = false;
        }
        // x runs in content coordinates: each child takes its left margin, its measured width, its
        // right margin, and a divider unless it is the last child.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is enforced exactly; any other width (wrap or match) is measured
            // unconstrained, so the child takes the width it asks for.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int marginLeft = 0;
            int marginRight = 0;
            if (params instanceof MarginLayoutParams) {
                marginLeft = ((MarginLayoutParams) params).leftMargin;
                marginRight = ((MarginLayoutParams) params).rightMargin;
            }
            // Child height is always forced to the list's height.
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            x += marginLeft;
            // Example: with two 100px items, a 10px divider and mCurrentX 50, the second child is
            // placed at 110 - 50 = 60.
            child.layout(x - mCurrentX, 0, x - mCurrentX + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth() + marginRight;
            if (i < getChildCount() - 1) {
                x += mDividerWidth;
            }
        }
        // Example: content 500px wide in a 300px view gives mMaxX 200; content narrower than the
        // view gives 0, so it cannot scroll.
        mMaxX = Math.max(0, x - (right - left));
        // After the data shrinks, the old offset can lie past the new end; scrollToX pulls it back
        // within range.
        if (mCurrentX > mMaxX) {
            scrollToX(mMaxX);
        }
        // A selection is chosen here only when none is set, so relayouts do not move an existing
        // selection.
        if (mSelectedPosition == INVALID_POSITION && getChildCount() > 0) {
            updateSelection();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its position is applied and another frame is requested. The
        // first call after it finishes leaves the fling state, and that triggers the selection
        // update.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 横向拖动归列表，点击仍交给子 View
        mGestureDetector.onTouchEvent(ev);
        // Once the detector has reported a drag, the list takes the rest of the gesture away from
        // the child; downs and taps stay with the children.
        return mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a drag that was not followed by a fling returns to idle here; a fling has already
        // switched the state to FLING, and computeScroll ends it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        // Falls back to AdapterView's own handling when the detector did not consume the event.
        return handled || super.onTouchEvent(event);
    }

    private void scrollToX(int x) {
        // dx is how far every child moves. Example: raising the offset from 100 to 150 gives dx
        // -50, which shifts each child 50px left without a relayout.
        int newX = Math.max(0, Math.min(x, mMaxX));
        int dx = mCurrentX - newX;
        if (dx != 0) {
            mCurrentX = newX;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (mScrollState != state) {
            mScrollState = state;
            // Entering idle is where the selection is recomputed, before the listener hears about
            // the state change.
            if (state == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                updateSelection();
            }
            if (mOnScrollStateChangedListener != null) {
                mOnScrollStateChangedListener.onScrollStateChanged(state);
            }
        }
    }

    /**
     * 最左边露出一半以上的一项为选中项
     */
    private void updateSelection() {
        int position = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: a 100px child with right edge 40 has its centre at -10 and is skipped; one
            // with right edge 60 has its centre at 10 and is chosen.
            if (child.getRight() - child.getWidth() / 2 >= 0) {
                position = i;
                break;
            }
        }
        // The listener fires only when the position actually changes; with no visible child, the
        // old selection is kept.
        if (position != INVALID_POSITION && position != mSelectedPosition) {
            mSelectedPosition = position;
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getChildAt(position), position, mAdapter.getItemId(position));
            }
        }
    }
}
