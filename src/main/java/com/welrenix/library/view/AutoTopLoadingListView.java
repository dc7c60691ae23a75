/*
 * A LinearLayout that slides a loading view at its top in step with its list's scrolling. It finds
 * both children after inflation and reads the loading view's height and margin params at the first
 * layout. Each scroll callback estimates the scrolled distance and compares it with the previous
 * one to get the direction. While the first row is visible, it sets the loading view's top margin
 * to minus that distance.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrenix.library.R;

public class AutoTopLoadingListView extends LinearLayout implements AbsListView.OnScrollListener
{
	View mLoadingView;
	ListView mListView;
	private int mProgressHeight;
	ViewGroup.MarginLayoutParams marginLayoutParams;
	private boolean mIsInit;
	/**
	 * scrollYOffset2 holds the offset from the previous onScroll call and is used to tell the
	 * scroll direction.
	 */
	int scrollYOffset2, mTotalCount;

	public AutoTopLoadingListView(Context context)
	{
		super(context);
	}

	public AutoTopLoadingListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mLoadingView = findViewById(R.id.view_loding);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnScrollListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Measured once, at the first changed layout; later size changes keep the first height.
		if(changed && !mIsInit)
		{
			mProgressHeight = mLoadingView.getHeight();
			marginLayoutParams = (MarginLayoutParams) mLoadingView.getLayoutParams();
			mIsInit = true;
		}
	}

	public void setAdapter(BaseAdapter adapter)
	{
		mListView.setAdapter(adapter);
	}

	public int getHeaderViewsCount()
	{
		return mListView.getHeaderViewsCount();
	}

	public void addHeaderView(View headerView)
	{
		mListView.addHeaderView(headerView);
	}

	public void setTotalItemCount(int totalItemCount)
	{
		this.mTotalCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Nothing can move until onLayout has captured the params, and showLoadingStatus and
		// hideLoadingStatus need them as well.
		if(null == marginLayoutParams) return;
		int scrollYOffset = getScrollYOffset();
		// An offset larger than last time means the content has moved toward later rows.
		if(scrollYOffset2 < scrollYOffset)
		{
			//向上滑
			Log.e("onScroll", "向上");
			if(firstVisibleItem==0 && Math.abs(marginLayoutParams.topMargin) <= mProgressHeight)
				handleScroll(true, scrollYOffset);

		}else{
			//向下滑
			Log.e("onScroll", "向下");
			if(firstVisibleItem==0 && marginLayoutParams.topMargin<=0)
				handleScroll(false, scrollYOffset);
		}
		scrollYOffset2 = scrollYOffset;
	}

	private void handleScroll(boolean isUp, int scrollYOffset)
	{
		if(null != marginLayoutParams)
		{
			int y = -scrollYOffset;
			if(isUp) Log.e("scrollYOffset:", "" + scrollYOffset);
			marginLayoutParams.topMargin = y;
			mLoadingView.setLayoutParams(marginLayoutParams);
		}
	}

	public void showLoadingStatus()
	{
		if(marginLayoutParams.topMargin!=0)
		{
			marginLayoutParams.topMargin = 0;
			mLoadingView.setLayoutParams(marginLayoutParams);
		}
	}

	private int getScrollYOffset()
	{
		int temp = -1;
		if(mListView!=null)
		{
			View firstView = mListView.getChildAt(0);
			if(firstView!=null)
			{
				int topY = -firstView.getTop();
				int top2 = firstView.getHeight();
				// Assumes all rows share the first child's height. Example: rows 100 px high,
				// first visible position 2 and the first child's top at -30 give 230. Returns -1
				// when the list has no children.
				temp=top2*mListView.getFirstVisiblePosition()+topY;
			}

		}

		return temp;
	}

	public void hideLoadingStatus()
	{
		if(marginLayoutParams.topMargin >= 0)
		{
			// Pushes the loading view up by its full height, off the top; a margin that is already
			// negative is kept.
			marginLayoutParams.topMargin = -mProgressHeight;
			mLoadingView.setLayoutParams(marginLayoutParams);
		}
	}
}
