/*
 * A pull-down container that stacks its children from the same top: child 0 sits underneath, and
 * child 1, the input view, can be dragged down by up to child 0's measured height to reveal it.
 * Dragging works only while the static isPullDown flag is set. onInterceptTouchEvent claims
 * vertical moves of more than 50 pixels, onTouchEvent then lays the input view out at the finger
 * offset, and on release reset() starts a ScrollRunnable that animates it back toward top 0
 * through a Scroller posted each frame. A cover view inside the input view fades with the drag
 * and, when tapped, starts the same return scroll.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.welrenix.library.util.LogUtils;
import com.welrenix.patient.R;

/**
 * 问诊下拉容器
 */
public class QuestionPullView extends ViewGroup {

	/** 软键盘监听 */
	OnSoftKeyboardListener onSoftKeyboardListener;
	
	/**
	 * Delivers the result from onSizeChanged on this handler's thread: arg1 of 1 means the
	 * keyboard is shown, 0 means hidden; onSizeChanged only sends when a listener is set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onSoftKeyboardListener.onSoftKeyborad(msg.arg1 == 1);
		}
	};
	
	/**
	 * Pull range in pixels, taken from child 0's measured height in onLayout; finger offsets are
	 * clamped to 0..mScrollHeight.
	 */
	int mScrollHeight;
	View mDoctorInfoView;
	View mQuestionInputView;
	View mImgLayoutView;
	View mCoverView;
	TextView mTvPullTip;

	/**
	 * Top the finger asks for the input view, recomputed on each move and used as the start point
	 * of the return scroll.
	 */
	int mOffset;
	float mPressPos;
	int mPosX;
	int mPosY;
	/**
	 * Static, so every instance shares it; while false both touch handlers leave events to the
	 * default handling.
	 */
	public static boolean isPullDown = false;
	boolean mIsScrolling;
	String defaultText;
	GestureDetector mHScrollDetector;
	/**
	 * Running return animation, or null; it is ended on a new press that hits the input view, or
	 * on a release that needs no animation.
	 */
	ScrollRunnable mScrollRunnable;
	
	public QuestionPullView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public QuestionPullView(Context context) {
		super(context);
	}
	
	public QuestionPullView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Takes the full size offered by the parent whatever the mode, then measures the children
		// with the same specs.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Every child is laid out from the same top 0, so the children overlap. Child 0's height
		// becomes the pull range.
		for(int index = 0; index < getChildCount(); ++index)
		{
			View childView = getChildAt(index);

			if(index == 0){
				mScrollHeight = childView.getMeasuredHeight();
			}
			int height = childView.getMeasuredHeight();
			childView.layout(0, 0, r - l, height);
		}
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Relies on inflation order: child 0 is the panel underneath, and child 1 must contain the
		// tip text, image layout and cover views for the lookups below.
		mDoctorInfoView = getChildAt(0);
		mQuestionInputView = getChildAt(1);
		mTvPullTip = (TextView) mQuestionInputView.findViewById(R.id.tv_doctor_tip);
		mImgLayoutView = mQuestionInputView.findViewById(R.id.view_imglayout);
		mCoverView = mQuestionInputView.findViewById(R.id.view_cover);
		mCoverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autoScrollIfNeed();
			}
		});
		mHScrollDetector = new GestureDetector(new HScrollDetector());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		int action = event.getAction();
		// Without pull mode the event is not consumed; while the image layout is hidden every
		// event is swallowed and nothing moves.
		if(!isPullDown)
			return result;
		if (mImgLayoutView.getVisibility() != View.VISIBLE ) {
			return true;
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.e("你按下了位置：mPosY", "aaaa");
            mPosY = (int) event.getY();
            mPosX = (int) event.getX();
            // Only a press on the input view is consumed, and only then is a running return
            // animation stopped so the finger takes over.
            if(isTouchOnRightView(event))
            	result = true;
            else
            	break;
            if (mScrollRunnable != null) {
				mScrollRunnable.endScroll();
				mScrollRunnable = null;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			scrollViewByFinger(y, (int)event.getX());
			result = true;
			break;
				
		case MotionEvent.ACTION_UP:
			reset();
			result = true;
			break;

		default:
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * 判断触摸点是否落在问诊输入视图内
	 */
	private boolean isTouchOnRightView(MotionEvent event){
		int[] outLocation = new int[2];
		mQuestionInputView.getLocationOnScreen(outLocation);
		
		// Covers the input view's width and its current top to bottom in this container's
		// coordinates.
		RectF rect = new RectF(0, mQuestionInputView.getTop(), mQuestionInputView.getWidth(), mQuestionInputView.getBottom());
		
		if (rect.contains(event.getRawX(), event.getY())) {
			return true;
		}
		return false;
	}

	/**
	 * Turns the finger position into a new top for the input view. A downward drag gives the
	 * distance moved, capped at mScrollHeight; an upward drag subtracts the distance from
	 * mScrollHeight, floored at 0. Example: mScrollHeight 400, press at y 100: moving to 250 gives
	 * 150, moving to 40 gives 400 - 60 = 340, which becomes 0 if it exceeds the current top.
	 */
	private void scrollViewByFinger(int y, int x) {
		// The first tip text seen is kept so initPullText can restore it when the view is back at
		// 0.
		if(TextUtils.isEmpty(defaultText))
			defaultText = mTvPullTip.getText().toString();
		LogUtils.e("mPosY---->", ""+mPosY);
		LogUtils.e("y---->", ""+y);
		int top = mQuestionInputView.getTop();
		if( y > mPosY) {// 下滑
			mOffset = y - mPosY;	
			mOffset = mOffset > mScrollHeight ? mScrollHeight : mOffset;
		}else if (y < mPosY) {// 上滑
			int dragUp = mPosY - y;
			mOffset = mScrollHeight - dragUp;
			mOffset = mOffset < 0 ? 0 : mOffset;
			LogUtils.e("OffSet---->", ""+mOffset);
			// An upward drag may not place the view lower than it already is; such an offset
			// collapses to 0.
			if (mOffset > top) {
				mOffset = 0;
			}
		}else {
			mOffset = 0;
		}
        int left = mQuestionInputView.getLeft();
     	int right = mQuestionInputView.getRight();
     	int bottom = mQuestionInputView.getBottom();
       
        // Only the top changes while left, right and bottom stay, so the view gets shorter rather
        // than moving as a whole.
        mQuestionInputView.layout(left, mOffset, right, bottom);
        // The cover uses the top read before this layout, so it trails the drag by one move.
        if (top == 0) {
        	mCoverView.setVisibility(View.INVISIBLE);
        }else {
        	// Alpha grows linearly to 0.6 at full pull: with mScrollHeight 400 and top 200 it is
        	// 0.3.
        	float alpha = 0.6f * ((float)top / mScrollHeight);
        	mCoverView.setVisibility(View.VISIBLE);
        	mCoverView.setAlpha(alpha);
        	initPullText(mOffset);
		}
        
	}

	/**
	 * Top 0 restores the saved default tip, any top short of the full range shows one prompt, and
	 * the full range or more shows the other.
	 */
	private void initPullText(int h) {
		if(h==0){
			mTvPullTip.setText(defaultText);
		}else if(h<mScrollHeight){
			mTvPullTip.setText("松开收起");
		}else {
			mTvPullTip.setText("上滑收起");
		} 

	}
	
	private void reset() {
		mIsScrolling = false;
		// A release short of the full range while the view is still lowered animates it back;
		// otherwise any running animation is stopped and the view stays where it is.
		if (mOffset < mScrollHeight && mQuestionInputView.getTop() > 0) {
			autoScrollIfNeed();
		}
		else {
			if (mScrollRunnable != null) {
				mScrollRunnable.endScroll();
				mScrollRunnable = null;
			}
		}
		resetCoverView(mQuestionInputView.getTop());
	}

	private void autoScrollIfNeed() {
		// Each call creates a fresh runnable and Scroller, and the field is replaced.
		mScrollRunnable = new ScrollRunnable();
		mScrollRunnable.startScroll();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSoftKeyboardListener != null) {
			// Only checked while the input view is fully up.
			if (mQuestionInputView.getTop() == 0) {
				/*h<oldh为true说明软键盘在显示，反之说明软键盘没有显示*/
				Log.e("h:","" + h);
				Log.e("oldh:","" + oldh);
				Message message = handler.obtainMessage();
				// A drop in height of more than 100 pixels counts as the keyboard opening; any
				// other change, including growth, reports it closed. Example: 1200 to 700 sends 1,
				// 1200 to 1150 sends 0.
				message.arg1 = ((h<oldh&&(oldh-h>100))?1:0);
				handler.sendMessage(message);
			}
		}
	}
	
	private void resetEditText() {
		mIsScrolling = false;
	}
	
	/*设置软键盘监听*/
	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		onSoftKeyboardListener=listener;
	}
	
	/** 软键盘监听 */
	public interface OnSoftKeyboardListener {
		public void onSoftKeyborad(boolean isBoardShow);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isPullDown) {
			return super.onInterceptTouchEvent(ev);
		}
		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mPosX = (int) ev.getX();
				mPosY = (int) ev.getY();
				Log.e("你按下了位置-----：mPosY", ""+mPosY);
				break;

			case MotionEvent.ACTION_MOVE:

				if(mImgLayoutView.getVisibility() == View.VISIBLE)
				{
					// Intercepts once the vertical travel from the press exceeds 50 pixels, and
					// only while child 0's top is 0 or equal to the pull range. After interception
					// no new down reaches onTouchEvent, so the mPosY stored here stays the drag
					// reference.
					if((mDoctorInfoView.getTop()==0||mDoctorInfoView.getTop()==mScrollHeight)&&Math.abs(ev.getY()-mPosY)>50.0f)
						mIsScrolling = true;
					else
						mIsScrolling = false;
				}
				else
				{
					mIsScrolling = false;
				}
				break;

			case MotionEvent.ACTION_UP:
				mIsScrolling = false;
				break;
		}
		return mIsScrolling;
	}
	
	/**
	 * Animates the input view's top over 300 ms, posting itself on the view each frame until the
	 * Scroller finishes, reaches y 0, or the runnable is ended.
	 */
	private class ScrollRunnable implements Runnable {
		
		boolean mIsKilled;
		private Scroller mScroller;

		public ScrollRunnable() {
			mScroller = new Scroller(getContext());
		}

		@Override
		public void run()
		{
			if (mIsKilled) {
				return;
			}

			Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// Reaching y 0 sets the kill flag, so the next posted run returns at once even though
			// this frame still lays out.
			if(y == 0)
				mIsKilled = true;
			if (more && !scroller.isFinished()) {	
				scrollView();
				post(this);
			} else {
				endScroll();
			}
		}
		
		private void scrollView(){
			int left = mQuestionInputView.getLeft();
			int right = mQuestionInputView.getRight();
			int bottom = mQuestionInputView.getBottom();
			int top = mQuestionInputView.getTop();

			LogUtils.e("scrollView mScroller.getCurrY()", "" + mScroller.getCurrY());
			top = mScroller.getCurrY();
			// Tops of 2 pixels or less snap to 0, so the view ends flush and the cover is hidden.
			if (top <= 2) {
				top = 0;
			}
			if(top <= 0){
				resetEditText();
			}
			resetCoverView(top);
			initPullText(top);
			mQuestionInputView.layout(left, top, right, bottom);
		}

		private void startScroll() {
			int duration = 300;
			int srtY = Math.abs(mOffset);
			LogUtils.e("mOffset -----  mQuestionInputView.getTop()", ""+mOffset + "-------"+mQuestionInputView.getTop());
			// Starts at y mOffset and moves by minus the current top, ending at mOffset minus top;
			// after a drag, scrollViewByFinger has laid the top at mOffset, so the end is 0.
			mScroller.startScroll(0, mOffset , mQuestionInputView.getRight(), -(mQuestionInputView.getTop()), duration);
			post(this);
		}

		private void endScroll() {
			 // Also sets the kill flag, so a run that is already queued does nothing.
			 removeCallbacks(this);
			 mIsKilled = true;
		}
	}
	
	/**
	 * 问诊视图回到顶部时隐藏透明层
	 * @param top 问诊视图顶部Y坐标
	 */
	private void resetCoverView(int top) {
		if (top == 0) {
        	mCoverView.setAlpha(0.0f);
        	mCoverView.setVisibility(View.INVISIBLE);
		}
	}
	
	class HScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) 
		{
			// Reports a scroll as handled only when the horizontal step is larger than the
			// vertical one.
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				return true;
			}
			return false;
		}

	}
	
}
