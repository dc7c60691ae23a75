/*
 * Builds a horizontal strip of equal-width tabs, inserts a vertical divider between neighbouring
 * tabs, and keeps one tab selected at a time. Callers create each Tab through newTab, set its text
 * and drawables, then pass it to addTab. addTab wraps the tab's TextView in a centered container
 * and appends it to the strip. A click on a container selects it through setCurrentTab and then
 * reports the container's tag to the registered OnTabChangedListener.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.patient.R;

public class PagerTabStripView extends LinearLayout{
	ViewPager mPager;
	LinearLayout mViewGroup;
	LayoutInflater mInflater;
	OnTabChangedListener onTabChangedListener;
	int mWidth;
	int spitLine = 0;// 所有分割线个数
	
	/**
	 * Only the XML-inflation constructor exists. The strip itself is the container (mViewGroup),
	 * laid out horizontally with its children centered vertically.
	 */
	public PagerTabStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewGroup = this;
		mViewGroup.setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * 在tabChanged时，更新tab item的状态
	 * @param v	点击的tab item view
	 */
	private void initTabState(View v){
		// Dividers are children too, so they are deselected along with every tab except v.
		// ViewGroup.setSelected passes the state down to its children, so the tab's TextView
		// follows the selection.
		for (int i = 0;i < getChildCount();i++) {
			View view = getChildAt(i);
			if(view.equals(v)){
				continue;
			}
			view.setSelected(false);
		}
		v.setSelected(true);
	}
	
	public void setViewPager(ViewPager pager){
		mPager = pager;
	}
	
	public void addTab(Tab tabItem){
		int count = mViewGroup.getChildCount();
		// 在两个tab之间插入分割线
		if (count % 2 != 0 && count != 0) {
			spitLine++;
			View listView_line = mInflater.inflate(R.layout.line_vertical, mViewGroup, false);
			// The divider gets top and bottom margins of the common list padding, which makes it
			// shorter than the strip.
			int linePadding = getResources().getDimensionPixelSize(R.dimen.listview_common_padding);
			LinearLayout.LayoutParams layoutParams = (LayoutParams) listView_line.getLayoutParams();
			layoutParams.setMargins(0, linePadding, 0, linePadding);
			listView_line.setLayoutParams(layoutParams);
			mViewGroup.addView(listView_line);
		}
		RelativeLayout tabItemView = (RelativeLayout) mInflater.inflate(R.layout.view_tabitem, mViewGroup, false);
		// The tag is the child count taken before any divider was added, so tabs receive 0, 1, 3,
		// 5 and so on. For example, the second tab has tag 1 but sits at child index 2, behind the
		// divider at index 1.
		tabItemView.setTag(count);
		
		// Zero width with weight 1 makes all tabs share the free width equally, while dividers
		// keep their own width.
		tabItemView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
		tabItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag value serves both as the index for setCurrentTab and as the index
				// reported to the listener, which is called after the selection has changed.
				int position = Integer.parseInt(v.getTag().toString());
				setCurrentTab(position);
				if (onTabChangedListener != null) {
					onTabChangedListener.onTabChanged(position);
				}
			}
		});
		
		View view = tabItem.getView();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(layoutParams);
		tabItemView.addView(view);
		mViewGroup.addView(tabItemView);
	}
	
	public void setOnTabChangedListener(OnTabChangedListener listener){
		onTabChangedListener = listener;
	}
	
	public void setCurrentTab(int position){
		int count = getChildCount();
		// position is treated as a child index. When it lands on an untagged child, which is a
		// divider, the next child is selected instead. For tag 3, child 3 is the second divider,
		// so child 4, the third tab, gets selected.
		View currentView = getChildAt(position);
		Object object = currentView.getTag();
		if (object != null) {
			initTabState(currentView);
		} else {
			View tagView = getChildAt(position + 1);
			initTabState(tagView);
		}
	}
	
	/**
	 * Tab is an inner class, so it can only be created through a strip instance, and its TextView
	 * uses the strip's context.
	 */
	public Tab newTab(){
		return new Tab();
	}
	
	public void setPager(ViewPager pager){
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
	}
	
	public interface OnTabChangedListener{
		public void onTabChanged(int index);
	}
	
	public class Tab {
		TextView mTabView;
		
		public Tab() {
			mTabView = new TextView(getContext());
			mTabView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.common_drawable_padding));
			// The text color comes from a color state list, so it changes when the enclosing tab
			// container is selected.
			mTabView.setTextColor(getContext().getResources().getColorStateList(R.color.actionbar_tab_text_selector));
		}
		View getView(){
			return mTabView;
		}
		public void setText(String text){
			mTabView.setText(text);
		}
		
		/**
		 * set drawable
		 * @param left	left drawable resource id, 0 for none
		 * @param top	top drawable resource id, 0 for none
		 * @param right	right drawable resource id, 0 for none
		 * @param bottom bottom drawable resource id, 0 for none
		 */
		public void setCompoundDrawable(int left, int top, int right, int bottom){
			mTabView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}
}
