/*
 * Puts a PullAndLoadListView and a LoadStatusView from an inflated layout in the same place and
 * switches between them: the list while there is data, the status view when the data is empty or
 * loading failed. Listeners for pull-to-refresh and load-more, and the calls that mark those
 * actions complete, are forwarded to the list.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrenix.library.R;

/**
 * 加载更多ListView, 带加载状态视图:loading, empty,fail
 * 
 */
public class PullAndLoadStatusListView extends RelativeLayout { 
    private PullAndLoadListView mListView;
    private LoadStatusView mLoadStatusView;
    BaseAdapter mAdapter;
    
    public PullAndLoadStatusListView(Context context) {
    	this(context, null);
    }

    public PullAndLoadStatusListView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// attachToRoot is true, so the inflated list and status view become children here for
    	// initViews to find.
    	inflater.inflate(R.layout.view_autoloadmorelistview, this, true);
    	
    	initViews();
    }

    private void initViews() {
    	mListView = (PullAndLoadListView) findViewById(R.id.view_listview);
    	mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    	mLoadStatusView = (LoadStatusView) findViewById(R.id.view_loadstatus);
    }
    
    public void setAdapter(BaseAdapter adapter){
    	mAdapter = adapter;
    	mListView.setAdapter(adapter);
    	// The state is chosen only here, from the item count at this moment; an empty adapter, for
    	// example, hides the list, and rows added later do not bring it back through this class.
    	if(mAdapter.getCount() == 0){
    		showEmptyStatus();
    	}else{
    		showDataStatus();
    	}
    }
    
    public void showEmptyStatus() {
		mLoadStatusView.showEmptyStatus();
		// The list is hidden after the status view is told to show, so only one of the two is
		// visible.
		mListView.setVisibility(View.GONE);
    }
    
  
    private void showDataStatus(){
    	mListView.setVisibility(View.VISIBLE);
    	// Hides the whole status view instead of asking it to change state.
    	mLoadStatusView.setVisibility(View.GONE);
    }
    
    public void showFailStatus() {
		mLoadStatusView.showFailStatus();
		mListView.setVisibility(View.GONE);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
       mListView.setOnItemClickListener(onItemClickListener);
    }

    public void setSelection(int pos){
    	mListView.requestFocusFromTouch();
    	mListView.setSelection(pos);
    }
    
    public ListAdapter getAdapter(){
    	return mListView.getAdapter();
    }
    
    public void setOnPullToRefreshListener(PullToRefreshListView.OnRefreshListener onPullToRefreshListener){
    	mListView.setOnRefreshListener(onPullToRefreshListener);
    }
    
    public void setOnLoadMoreListener(PullAndLoadListView.OnLoadMoreListener onLoadMoreListener){
    	mListView.setOnLoadMoreListener(onLoadMoreListener);
    }
    
    public void onRefreshComplete(){
    	mListView.onRefreshComplete();
    }
   
	public void onLoadMoreComplete() {
		mListView.onLoadMoreComplete();
	}
	public void setTranscriptMode(int value){
	    mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
    
	public void setStackFromBottom(boolean flag){
		mListView.setStackFromBottom(flag);
	} 
}
