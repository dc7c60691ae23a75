/*
 * Builds a row of dot indicators as radio buttons, one per page, and keeps one dot checked. show
 * rebuilds the dots only when at least two pages are asked for, and checkIndex moves the check to
 * the dot at a given child position. Each dot is a square whose side comes from the indicator
 * padding dimension, and every dot after the first gets a left margin of the same size.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrenix.library.R;

public class PagerIndicatorView extends RadioGroup{
    Context mContext;  
    Drawable mWhiteDrawable;
    Drawable mPurpleDrawable;
    int indicatorPading;
    LayoutInflater mInflater;
    
    public PagerIndicatorView(Context context) {
        this(context, null);
    }
    
    public PagerIndicatorView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	mContext = context;
    	mWhiteDrawable = getResources().getDrawable(R.drawable.white_round);
    	mPurpleDrawable = getResources().getDrawable(R.drawable.purple_round);
    	
    	indicatorPading = getResources().getDimensionPixelSize(R.dimen.indicator_padding);

    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 是否显示点点和点点数
     * 
     * @param isShowIndicator
     * @param count
     */
    public void show(boolean isShowIndicator, int count) {
        // With fewer than two pages, or with the flag off, nothing is built and any existing dots
        // are left as they are; show(1), for example, changes nothing.
        if (count > 1 && isShowIndicator) {
            initGroupIndicatorView(count);
        }
    }
    
    /**
     * 是否显示点点
     * @param count
     */
    public void show(int count) {
    	show(true,count);
    }
    
    public void checkIndex(int index){
    	// getChildAt returns null for a position outside the children, so such an index is
    	// ignored.
    	View view = this.getChildAt(index);
    	if(view != null){
    		int id = view.getId();
    		// RadioGroup checks by id, which is why each dot gets a distinct id when it is built.
    		this.check(id);
    	}
    }
    /**
     * init indicator
     * @param count
     */
    private void initGroupIndicatorView(int count) 
    {
    	// Clears earlier dots so that repeated show calls do not stack new dots after the old
    	// ones.
    	removeAllViews();
    	for(int i = 0; i < count; i++){
    		RadioButton rab = generateIndicator(mContext, i == 0);
    		// Ids run consecutively from a fixed base, so the third dot gets base plus 2 and every
    		// id is unique within the group.
    		rab.setId(100123424+i);
    		
    		addView(rab);
    	}
    }
    

    /**
     * generate indicator
     * @param context
     * @param isFirst
     * @return
     */
    private RadioButton generateIndicator(Context context, boolean isFirst)
    {
    	// Inflated with no parent, so the layout params are set by hand below.
    	RadioButton rab = (RadioButton)mInflater.inflate(R.layout.indicator_item, null);

    	RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(indicatorPading,indicatorPading);
    	// Only the first dot starts checked and has no left margin, so the dots are spaced one dot
    	// width apart.
    	if(!isFirst){
			params.setMargins(indicatorPading, 0, 0, 0);
    	}else{
    		rab.setChecked(true);
    	}
    	
    	rab.setBackgroundResource(R.drawable.indicator_item_selector);
		rab.setLayoutParams(params);
    	
    	return rab;
    }
    	  
}
