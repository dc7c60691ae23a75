/*
 * Shows one of three states inside this container: a loading view, an empty message or a failure
 * view, all from a layout inflated into it. The loading view exists from construction, while the
 * empty and fail views sit in ViewStubs and are inflated only when first needed. Each public show
 * method first hides every view created so far, then reveals one view and makes the container
 * visible. setEmptyResource may inflate the empty view early, so its text and drawables are ready
 * before showEmptyStatus runs.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.library.R;

/**
 * 加载状态视图:loading, empty,fail
 * 
 */
public class LoadStatusView extends RelativeLayout { 
    /**
     * Each stub can be inflated only once; the views it produces are kept in the fields below,
     * which stay null until then.
     */
    private ViewStub mStubLoadEmptyView, 
                     mStubLoadFailView; 
    private View mLodingView,
    	         mLodeEmptyView, 
    	         mLodeFailView; 
    
    public LoadStatusView(Context context) {
    	this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// attachToRoot is true, so the layout's children are added to this view and initViews can
    	// find them with findViewById.
    	inflater.inflate(R.layout.view_loadingstatus, this, true);
    	
    	initViews();
    }

    private void initViews() {
    	mLodingView = findViewById(R.id.view_loding);
    	mStubLoadEmptyView =  (ViewStub) findViewById(R.id.view_loadempty);
    	mStubLoadFailView =  (ViewStub) findViewById(R.id.view_loadfail);
    }
    
    public void showLoadingStatus() {
		hideAllView();
		
		mLodingView.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
    }
    
    public boolean isLoading(){
    	return mLodingView.getVisibility() == View.VISIBLE;
    }
    
    public void showEmptyStatus() {
		hideAllView();
		
		// The empty view exists only after setEmptyResource or setEmptyViewVisibility has inflated
		// it; before that, this shows the container with nothing but hidden children.
		if(null != mLodeEmptyView){
			mLodeEmptyView.setVisibility(View.VISIBLE);
		}
		
		this.setVisibility(View.VISIBLE);
    }
    
    /**
     * Null checks keep uninflated stubs uninflated, so hiding never creates a view.
     */
    private void hideAllView(){
    	if(null != mLodeEmptyView){
        	mLodeEmptyView.setVisibility(View.GONE);
    	}
    	mLodingView.setVisibility(View.GONE);
    	if(null != mLodeFailView){
        	mLodeFailView.setVisibility(View.GONE);
    	}
    }
    
    private void setEmptyViewVisibility(int visibility){
    	// Hiding a view that was never inflated returns early instead of inflating the stub just
    	// to hide it.
    	if(null == mLodeEmptyView && visibility != View.VISIBLE){
    		return;
    	}
    	
        if(null == mLodeEmptyView)
        	mLodeEmptyView = mStubLoadEmptyView.inflate();
        mLodeEmptyView.setVisibility(visibility);
    	
    	mLodingView.setVisibility(View.GONE);
    	if(null != mLodeFailView){
        	mLodeFailView.setVisibility(View.GONE);
    	}
    }
    
    public void showFailStatus() {
		hideAllView();
		
		if(null == mLodeFailView)
			mLodeFailView = mStubLoadFailView.inflate();
		mLodeFailView.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
    }
    
    
    
    /**
     * Looked up once inside the empty view and reused by every setEmptyResource call.
     */
    TextView mTvEmpty;

	/**
     * 设置空数据显示
     * @param stringId
     */
	public void setEmptyResource(int stringId){	
		setEmptyResource(stringId, 0);
	}
	
	/**
     * 设置空数据显示
     * @param stringId
     */
	public void setEmptyResource(int stringId, int topImgRes){	
		setEmptyResource(stringId, topImgRes, 0);
	}
	
	/**
     * 设置空数据显示
     * @param stringId
     */
	public void setEmptyResource(int stringId, int topImgRes, int bottomImgRes){	
        if(null == mLodeEmptyView)
        	mLodeEmptyView = mStubLoadEmptyView.inflate();
        if(null == mTvEmpty){
        	mTvEmpty = (TextView)mLodeEmptyView.findViewById(R.id.tv_empty_status);
        }
        mTvEmpty.setText(stringId);
		// A resource id of 0 means no drawable on that side, so setEmptyResource(id) shows only
		// the text.
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, topImgRes, 0, bottomImgRes);
	}
}
