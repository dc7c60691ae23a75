/*
 * A vertical LinearLayout that builds every row of an adapter at once as child views, with no
 * recycling or scrolling of its own. setAdapter clears the children and rebuilds them. Before each
 * row except the first it adds a divider, then adds the row and attaches a click listener if one
 * is set. A divider uses a drawable resource when one is set, and blank spacing otherwise.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.welrenix.library.R;

public class LinearListView extends LinearLayout
{
	/**
	 * mDiverIdRes and mDiverSize stay 0, meaning none, until set. mHeight is the drawable
	 * divider's thickness in pixels and defaults to the line_height dimension in the two-argument
	 * constructor.
	 */
	int mDiverIdRes, mDiverSize, mHeight;
	LayoutInflater mInflater;

	public LinearListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = context.getResources().getDimensionPixelSize(R.dimen.line_height);
	}

	public LinearListView(Context context)
	{
		super(context, null);
	}

	public void setDiverRes(int diverRes, int height)
	{
		this.mDiverIdRes = diverRes;
		this.mHeight = height;
	}

	public void setDiverRes(int diverRes)
	{
		this.mDiverIdRes = diverRes;
	}

	public void setDividerSize(int spacing)
	{
		mDiverSize = spacing;
	}

	public void setAdapter(BaseAdapter adapter)
	{
		removeAllViews();
		for(int i=0; i<adapter.getCount(); ++i)
		{
			// Passing null as the convert view makes the adapter build a new row view on each
			// call.
			final View itemView = adapter.getView(i, null, LinearListView.this);
			// divider between items: drawable resource, or plain spacing
			if(i!=0 && (mDiverIdRes>0||mDiverSize>0))
			{
				View divider = new View(getContext());
				if(mDiverIdRes > 0)
				{
					LayoutParams layoutParams;
					if(getOrientation() == LinearLayout.VERTICAL)
					{
						layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeight);
					}else{
						// A thickness of 0 lets the divider take the drawable's own width.
						int width = mHeight == 0? LayoutParams.WRAP_CONTENT : mHeight;
						layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
					}
					divider.setLayoutParams(layoutParams);
					divider.setBackgroundResource(mDiverIdRes);
				}else{
					// The spacing size is applied as a height when vertical and as a width when horizontal.
					if(getOrientation() == LinearLayout.VERTICAL)
					{
						divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mDiverSize));
					}else{
						divider.setLayoutParams(new LayoutParams(mDiverSize, LayoutParams.MATCH_PARENT));
					}
				}
				addView(divider);
				requestLayout();
			}
			// The listener is read here, so it must be set before setAdapter to reach the rows.
			if(null != mOnItemClickedListener)
			{
				final int finalIndex = i;
				itemView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						mOnItemClickedListener.onItemClicked(finalIndex);
					}
				});
			}
			addView(itemView);
		}
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener)
	{
		this.mOnItemClickedListener = onItemClickedListener;
	}

	OnItemClickedListener mOnItemClickedListener;
	public static interface OnItemClickedListener
	{
		public void onItemClicked(int pos);
	}
}
