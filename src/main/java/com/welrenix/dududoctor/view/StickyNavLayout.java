/*
 * Vertical LinearLayout acting as a nested-scrolling parent that shifts its own content with
 * negative scrollY, so a header shows above a scrolling child. onSizeChanged sizes the header and
 * posts an initial offset of -mTopViewHeight. onNestedPreScroll consumes the child's vertical
 * deltas to move the layout, and scrollTo clamps each move and notifies one of two listeners. When
 * the gesture ends, onStopNestedScroll springs back an over-pull or snaps the header open or
 * closed, animated through mScroller and computeScroll.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    public static final String TAG = "SticyNavLayout";

    private View mNestableView;

    private View mTabView;

    private int mTopViewHeight;//不包含toolbar的高度
    /**
     * Over-pull allowed past the header, set to half of mTopViewHeight.
     */
    private int mExtraHeight;
    private boolean mIsInit;

    private Scroller mScroller;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNestableView = findViewById(R.id.view_nestedable);
        mTabView = findViewById(R.id.tabs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = getResources().getDimensionPixelSize(R.dimen.top_visible_height) - UIUtils.getActionBarHeight(getContext());
        mExtraHeight = mTopViewHeight / 2;
        // Posting defers the initial scroll until after the current layout pass, leaving the
        // header fully shown.
        mNestableView.post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, -mTopViewHeight);
            }
        });
    }

    @Override
    public void scrollTo(int x, int y) {
        if(y > 0){
            y = 0;
        }
        if(y < 0){
            if(y < -(mTopViewHeight + mExtraHeight)){
                y = -(mTopViewHeight + mExtraHeight);
            }
        }
        if(y != getScrollY()){
            super.scrollTo(x, y);
            callListener(y);
        }
    }

    private void callListener(int scrollY) {
        // Offsets within the header go to mOnScrollListener with the signed scrollY; deeper ones
        // report the positive over-pull, e.g. -400 with a 300 header gives 400.
        int absScrollY = Math.abs(scrollY);
        if(absScrollY <= mTopViewHeight){
            if(mOnScrollListener != null){
                mOnScrollListener.onScroll(mTopViewHeight, scrollY);
            }
        }else{
            if(mOnPullSizeChangListener != null){
                mOnPullSizeChangListener.onPullSizeChanged(absScrollY);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Applies each animation frame through the clamping scrollTo and invalidates to get the
        // next one.
        if (mScroller.computeScrollOffset()) {
            int currentY = mScroller.getCurrY();
            scrollTo(0, currentY);
            invalidate();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Log.e(TAG, "onStartNestedScroll");
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        Log.e(TAG,"onNestedScrollAccepted");
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.e(TAG,"onStopNestedScroll");
        // Over-pulled: animate back to -mTopViewHeight, e.g. from -400 with a 300 header dy is
        // 100.
        if(getScrollY() < -mTopViewHeight){
            int dy = Math.abs(getScrollY()) - mTopViewHeight;
            mScroller.startScroll(0, getScrollY(), 0, dy, 500);
            invalidate();
        }else{
            //快速滚动
            long durTime = System.currentTimeMillis() - mTime;
            Log.e(TAG, "时间：" + durTime);
            Log.e(TAG, "距离：" + mCurrentScroll);
            // Within 150 ms, more than 100 px upward snaps to 0 (header hidden) and more than 100
            // px downward snaps to -mTopViewHeight; a gesture with no pre-scroll leaves mTime at
            // 0, so the duration is huge and neither snap runs.
            if(durTime <= 150){
                if(mCurrentScroll > 100){
                    int dy = Math.abs(getScrollY());
                    mScroller.startScroll(0, getScrollY(), 0, dy, 600);
                    invalidate();
                }else if(mCurrentScroll < -100){
                    int dy = Math.abs(getScrollY()) - mTopViewHeight;
                    mScroller.startScroll(0, getScrollY(), 0, dy, 600);
                    invalidate();
                }
            }
        }
        mCurrentScroll = 0;
        mTime = 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.e(TAG,"onNestedScroll");
    }

    private long mTime;
    private int mCurrentScroll = 0;
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.e(TAG,"scrollY=" + getScrollY());
        if(mTime == 0){
            mTime = System.currentTimeMillis();
        }
        // scrollY never exceeds 0, so upward motion is taken while the layout is still offset, and
        // downward motion only once the child cannot scroll up further.
        boolean hiddenTop = dy > 0 && getScrollY() < mTopViewHeight && getScrollY() != 0;
        boolean showTop = dy < 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop){
            mCurrentScroll += dy;
            scrollBy(0, dy);
            // The whole dy is reported consumed so the child does not scroll as well.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.e(TAG,"onNestedPreFling--------------------------->");
        //返回值代表是否消耗这个fling操作
        Log.e(TAG,"velocityY:" + velocityY);
        // Consumes the fling while the layout is offset, so the child flings only once scrollY is
        // 0.
        if(getScrollY() != 0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.e(TAG,"onNestedFling");
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        Log.e(TAG,"getNestedScrollAxes");
        return SCROLL_AXIS_NONE;
    }

    private OnPullSizeChangListener mOnPullSizeChangListener;
    public interface OnPullSizeChangListener{
        public void onPullSizeChanged(int pullSize);
    }
    public void setOnPullSizeChangListener(OnPullSizeChangListener onPullSizeChangListener){
        mOnPullSizeChangListener = onPullSizeChangListener;
    }
    private OnScrollListener mOnScrollListener;
    public interface OnScrollListener{
        void onScroll(int topViewHeight, int pivotY);
    }
    public void setOnScrollListener(OnScrollListener onScrollListener){
        mOnScrollListener = onScrollListener;
    }
}
