/*
 * A RelativeLayout whose only child is a LoadStatusView created in code. That child gets the
 * view_loadstatus id, so lookups by that id find it as they would in the inflated layouts.
 */
package com.welrenix.library.view;

import com.welrenix.dududoctor.corelib.view.LoadStatusView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrenix.library.R;

public class ContentLoadStatusView extends RelativeLayout{
    private LoadStatusView mLoadStatusView;
    
    public ContentLoadStatusView(Context context){
        this(context, null);
    }
    
    public ContentLoadStatusView(Context context, AttributeSet attrs){
        super(context, attrs);
        
        mLoadStatusView = new LoadStatusView(context);
        mLoadStatusView.setId(R.id.view_loadstatus);
        addView(mLoadStatusView);
    }
}
