/*
 * Lays out a horizontal strip of tabs, each a TextView centred in a RelativeLayout wrapper, with
 * each wrapper taking an equal share of the width. Every tab after the first is preceded by a
 * divider line. Each wrapper is tagged with a child position. A click passes that tag to
 * setCurrentTab, which marks one child as selected and clears all the others, and then passes the
 * same tag to the listener.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.library.R;
import com.welrenix.library.util.UIUtils;

public class PagerTabStripView extends LinearLayout{
	LinearLayout mViewGroup;
	ViewPager mPager;
	int mWidth;
	LayoutInflater mInflater;
	OnTabChangedListener onTabChangedListener;
	
	/**
	 * 分隔线计数
	 */
	int spitLine = 0;
	
	public PagerTabStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mViewGroup = this;
    	mViewGroup.setOrientation(LinearLayout.HORIZONTAL);
    	this.setGravity(Gravity.CENTER_VERTICAL);
    	
	}
	
	private void initTabState(View selectedView){
		// Clears the selection on every other child, dividers included, so only one view stays
		// selected.
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if(!view.equals(selectedView)){
				view.setSelected(false);
			}
		}
		selectedView.setSelected(true);
	}
	
	public void setViewPager(ViewPager viewPager){
		mPager = viewPager;
	}
	
	public void addTab(Tab tab)
	{
		int count = mViewGroup.getChildCount();
		// After each addTab the child count is odd (1, 3, 5…), so a divider is added before every
		// tab except the first; the divider gets a 10dp margin above and below.
		if( count % 2 != 0 && count != 0)
		{//add divider
			spitLine++;
			View line = mInflater.inflate(R.layout.line_vertical, mViewGroup, false);
			
			int margin = UIUtils.dip2Px(getContext(), 10);
			LinearLayout.LayoutParams lineLp =  (LinearLayout.LayoutParams) line.getLayoutParams();
			lineLp.setMargins(0, margin, 0, margin);
			line.setLayoutParams(lineLp);
			
			mViewGroup.addView(line);
		}
		
		RelativeLayout tabparent = generateTabParent();
		// The tag is the child count taken before the divider was added. Tabs therefore get the
		// tags 0, 1, 3, 5… while sitting at positions 0, 2, 4, 6…, so each tag after the first
		// points at the divider just before its tab.
		final int j = count++;//当前索引
		tabparent.setTag(j);
		// Zero width with weight 1 shares the strip's width equally among the tab wrappers, while
		// the dividers keep their own width.
		LinearLayout.LayoutParams tabLp =  new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		
		tabparent.setLayoutParams(tabLp);
		tabparent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag was stored as an Integer and is read back through its string form; the
				// listener gets this same value, for example 1 for the second tab.
				int tag = Integer.parseInt(v.getTag().toString());
				setCurrentTab(tag);
				if (onTabChangedListener != null) {
					onTabChangedListener.onTabChanged(tag);
				}
			}
		});
		
		View tabView = tab.getView(); 
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tabView.setLayoutParams(rlp);
		
		tabparent.addView(tabView);
		mViewGroup.addView(tabparent);
	}
	
	private RelativeLayout generateTabParent(){
		RelativeLayout tabparent = new RelativeLayout(getContext());
		return tabparent;
	}
	
	
	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener){
		this.onTabChangedListener = onTabChangedListener;
	}
	
	/**
	 * index must be a position within the children. If it lands on an untagged divider, the tab
	 * right after it is selected; for example, 3 selects the third tab at position 4.
	 */
	public void setCurrentTab(int index){
		int count = this.getChildCount();
		View tabView = this.getChildAt(index);
		// 分隔线没有tag，此时取其后的tab
		if(tabView.getTag() != null){
			initTabState(tabView);
		}else{
			initTabState(this.getChildAt(index+1));
		}
	}
	
	public Tab newTab(){
		Tab tab = new Tab();
		return tab;
	}
	
    /**
     * An inner class, so each Tab builds its TextView with the strip's context; addTab takes the
     * view through getView.
     */
    public class Tab{
    	TextView tabTextView;
    	public Tab(){
    		tabTextView = new TextView(getContext());
    	}
    	
    	View getView(){
    		return tabTextView;
    	}
    	
    	public void setText(String text){
    		tabTextView.setText(text);
    	}
    	
    	public void setCompoundDrawable(int left, int top, int right, int bottom){
    		tabTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    	}
    }
    
    public void setPager(ViewPager pager){
    	PagerAdapter adapter = pager.getAdapter();
    	int count = adapter.getCount();
    }
    
    public interface OnTabChangedListener{
    	void onTabChanged(int index);
    }
}
