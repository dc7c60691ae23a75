/*
 * A GridView paired with a LoadStatusView, both found in the XML children once inflation finishes,
 * so the hosting layout must supply both ids. setAdapter always shows the grid. refreshStatus
 * picks the empty or data state from the adapter's count. showLoadingStatus makes the grid
 * INVISIBLE, while the empty and fail states make it GONE.
 */
package com.welrenix.library.view;

import com.welrenix.dududoctor.corelib.view.LoadStatusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.welrenix.library.R;

/**
 *带加载状态视图的gridview
 */
public class RefreshGridView extends RelativeLayout { 
    private GridView mListView;
    private LoadStatusView mLoadStatusView;
    BaseAdapter mAdapter;
    
    public RefreshGridView(Context context) {
    	this(context, null);
    }

    public RefreshGridView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
    	mListView = (GridView)findViewById(R.id.gridView);
    	mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    	mLoadStatusView = (LoadStatusView)findViewById(R.id.view_loadstatus);
    }
    
    public void setAdapter(BaseAdapter adapter){
    	mAdapter = adapter;
    	mListView.setAdapter(adapter);
    	// No count check is made here; refreshStatus decides between empty and data once items are
    	// known.
    	showDataStatus();
    }
    
    public void showEmptyStatus() {
		mLoadStatusView.showEmptyStatus();
		mListView.setVisibility(View.GONE);
    }
    
  
    public void showDataStatus(){
    	mListView.setVisibility(View.VISIBLE);
    	mLoadStatusView.setVisibility(View.GONE);
    }
    public void showLoadingStatus(){
    	// INVISIBLE keeps the grid's layout space during loading, unlike the GONE used by the
    	// empty and fail states.
    	mListView.setVisibility(View.INVISIBLE);
    	mLoadStatusView.setVisibility(View.VISIBLE);
    	mLoadStatusView.showLoadingStatus();
    }
    
    public void showFailStatus() {
		mLoadStatusView.showFailStatus();
		mListView.setVisibility(View.GONE);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
       mListView.setOnItemClickListener(onItemClickListener);
    }
    
    public void refreshStatus(){
    	// setAdapter must have been called first, since the count is read from the stored adapter.
    	if(mAdapter.getCount() == 0){
    		showEmptyStatus();
    	}else{
    		showDataStatus();
    	}
    }
}
