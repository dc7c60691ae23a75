/*
 * A ListView that loads earlier data when the user scrolls to its top. Its constructor adds a
 * loading header. Each scroll callback compares the data rows present with the total given to
 * setTotalItemCount. If more rows remain, it shows the header and calls onAutoLoad once, then
 * waits for onRefreshComplete before it can fire again. When no rows remain, it hides the header
 * and calls onLoadComplete.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welrenix.library.R;

public class AutoLoadingListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Set when onAutoLoad fires and cleared only by onRefreshComplete, so a run of scroll
     * callbacks at the top starts a single load.
     */
    private boolean mIsLoading = false;
    /**
     * -1 means no total has been given yet, and onScroll then does nothing.
     */
    int mTotalItemCount = -1;
    private Context mContext;
    private View mHeaderLoadView;
    OnAutoLoadListener onAutoLoadListener;

    public AutoLoadingListView(Context context)
    {
        this(context, null);
    }
    public AutoLoadingListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }
    public AutoLoadingListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerTemp = inflater.inflate(R.layout.view_autoloading_header, null);
        addHeaderView(headerTemp);
        // The header row itself stays in the list; only this inner container is shown or hidden.
        mHeaderLoadView = headerTemp.findViewById(R.id.view_container);
    }
    
    public void setTotalItemCount(int totalItemCount)
    {
        this.mTotalItemCount = totalItemCount;
    }
    
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(mTotalItemCount == -1)
        {
            return;
        }
        
        ListAdapter adapter = getAdapter();
        if(null == adapter)
            return;
        // Position 0 is the loading header added in the constructor, so this is true once the top
        // of the list is reached.
        boolean isScroll = firstVisibleItem == 0;
        // at the top: load more while fewer items are shown than the total
        if(isScroll && !mIsLoading)
        {
            int headerCount = getHeaderViewsCount();
            int count = adapter.getCount();
            int v = getCount();
            int cc = getChildCount();
            // Data rows present. Example: a total of 50 and a list reporting 21 rows with 1 header
            // gives 20 loaded and 30 remaining, which starts a load.
            int itemCount = totalItemCount - headerCount;
            
            if(mTotalItemCount>0 && itemCount>0 && mTotalItemCount-itemCount>0)
            {
                mIsLoading = true;
                mHeaderLoadView.setVisibility(View.VISIBLE);
                if(null != onAutoLoadListener)
                    onAutoLoadListener.onAutoLoad();
            }else{
                mHeaderLoadView.setVisibility(View.GONE);
                if(null != onAutoLoadListener)
                    onAutoLoadListener.onLoadComplete();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i)
    {
        
    }
    
    /**
     * Re-arms loading. getAdapter returns the header-wrapping adapter, whose count includes the
     * header, so with only the built-in header getCount()-1 is the data count. The header hides
     * once that count equals the total.
     */
    public void onRefreshComplete()
    {
        mIsLoading = false;
        if(null != getAdapter() && mTotalItemCount == getAdapter().getCount()-1)
            mHeaderLoadView.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        // This compares against the adapter as passed in, without the header. Call
        // setTotalItemCount first: with the default of -1 the header is always hidden here.
        if(mTotalItemCount <= adapter.getCount())
            mHeaderLoadView.setVisibility(GONE);
    }
    
    public static interface ListViewScrollListener{ }
    public static interface OnAutoLoadListener
    {
        public void onAutoLoad();
        public void onLoadComplete();
    }

    public void setOnAutoLoadListener(OnAutoLoadListener onAutoLoadListener)
    {
        this.onAutoLoadListener = onAutoLoadListener;
    }
}
