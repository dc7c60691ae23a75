/*
 * A RelativeLayout that holds an AutoLoadingListView and a LoadStatusView from one layout. Its
 * show methods switch between the list and the status view. Most other methods pass straight
 * through to the inner list, so header counts, positions and the auto-load settings all refer to
 * that list. The list field is public for direct access.
 */
package com.welrenix.library.view;

import com.welrenix.dududoctor.corelib.view.LoadStatusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrenix.library.R;

public class AutoRefreshListView extends RelativeLayout
{
	private LoadStatusView mLoadStatusView;
	public AutoLoadingListView mListView;
	private boolean mIsScrollingUp;
	BaseAdapter mAdapter;
	
	public AutoRefreshListView(Context context)
	{
		this(context, null);
	}

	public AutoRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view; initViews then looks up the two ids in that layout,
		// view_listview and view_loadstatus.
		inflater.inflate(R.layout.view_autorefreshlistview, this, true);
		initViews();
	}

	private void initViews()
	{
		mListView = (AutoLoadingListView)findViewById(R.id.view_listview);
		mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		mLoadStatusView = (LoadStatusView) findViewById(R.id.view_loadstatus);
	}
	
	/**
	 * Also switches to the data state, so any loading, empty or fail status shown earlier is
	 * hidden. Call setTotalItemCount first, since the inner setAdapter uses the total to decide
	 * whether to hide the loading header.
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		mAdapter = adapter;
		mListView.setAdapter(adapter);
		showDataStatus();
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
	}

	public void showEmptyStatus()
	{
		mLoadStatusView.showEmptyStatus();
		mListView.setVisibility(View.GONE);
	}

	public boolean getIsScrollingUp()
	{
		return mIsScrollingUp;
	}
	public void showDataStatus()
	{
		mListView.setVisibility(View.VISIBLE);
		mLoadStatusView.setVisibility(View.GONE);
	}

	public void setTranscriptMode(int transcriptModeAlwaysScroll)
	{
		mListView.setTranscriptMode(transcriptModeAlwaysScroll);
	}
	public void removeHeaderView(View view)
	{
		mListView.removeHeaderView(view);
	}
	public void showLoadingStatus()
	{
		mListView.setVisibility(View.GONE);
		mLoadStatusView.setVisibility(View.VISIBLE);
		mLoadStatusView.showLoadingStatus();
	}
	public void showFailStatus()
	{
		mLoadStatusView.showFailStatus();
		mListView.setVisibility(View.GONE);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
	{
		mListView.setOnItemClickListener(onItemClickListener);
	}
	public void setSelection(int pos)
	{
		// Takes the list out of touch mode first, so the chosen row can be highlighted and not
		// just scrolled to.
		mListView.requestFocusFromTouch();
		mListView.setSelection(pos);
	}
	public ListAdapter getAdapter()
	{
		return mListView.getAdapter();
	}
	public void performItemClick(View root, int pos, long id)
	{
	}
	public void setTotalItemCount(int totalItemCount)
	{
		mListView.setTotalItemCount(totalItemCount);
	}
	public void onRefreshComplete()
	{
		mListView.onRefreshComplete();
	}
	public void setOnAutoLoadListener(AutoLoadingListView.OnAutoLoadListener onAutoLoadListener)
	{
		mListView.setOnAutoLoadListener(onAutoLoadListener);
	}
	/**
	 * ListView.getCount includes header and footer rows. Example: the built-in loading header plus
	 * 10 data rows gives 11, and subtracting 1 header leaves 10. Footers added through
	 * addFooterView stay in the result.
	 */
	public int getDataCount()
	{
		return mListView.getCount()-getHeaderViewsCount();
	}
	public int getHeaderViewsCount()
	{
		return mListView.getHeaderViewsCount();
	}
	public void addHeaderView(View headerView)
	{
		mListView.addHeaderView(headerView);
	}
	public void addFooterView(View footerView)
	{
		mListView.addFooterView(footerView);
	}
	/**
	 * Runs after 100 ms so the list can lay out pending data first. setSelection jumps to the row
	 * and smoothScrollToPosition then brings it into view. The position counts header rows.
	 */
	public void setItemChecked(final int position)
	{
		mListView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mListView.setSelection(position);
				mListView.smoothScrollToPosition(position);
			}
		}, 100);
	}
	public void scrollToBottom()
	{
		// The position counts headers and footers, so this is the last row of any kind.
		final int pos = mListView.getCount()-1;
		mListView.setSelection(pos);
	}
}
