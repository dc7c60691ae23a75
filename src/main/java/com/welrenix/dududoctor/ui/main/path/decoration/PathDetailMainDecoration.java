/*
 * Adds spacing below rows in a list of PathDetailAdapterWrapper items with header and footer
 * views, and draws a divider drawable between rows of the same group. getItemOffsets reserves
 * either a 10dp group gap or the drawable's intrinsic height under each row. onDraw paints the
 * drawable into that gap for rows followed by a row with the same groupId. isSkip leaves out
 * headers, footers and rows rejected by filter, though headers still get the group gap. The
 * adapter field is refreshed from the RecyclerView in getItemOffsets and isSkip, and the other
 * helpers read it, so one of those two must run first.
 */
package com.welrenix.dududoctor.ui.main.path.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.ui.main.path.entity.PathDetailAdapterWrapper;

import ws.dyt.view.adapter.SuperAdapter;

/**
 * Draws dividers between items of the same group and spacing between groups.
 */
public class PathDetailMainDecoration extends RecyclerView.ItemDecoration {

    private SuperAdapter<PathDetailAdapterWrapper> adapter;
    private int groupDividerHeight;
    private Drawable itemDividerDrawable;
    private int itemDividerHeight;

    public PathDetailMainDecoration(Context context) {
        groupDividerHeight = UIUtils.dip2Px(context,10);
        itemDividerDrawable=context.getResources().getDrawable(R.drawable.divider_h_padding_left_20dp);
        // The space reserved under a row equals the drawable's intrinsic height, so the drawn
        // bounds in onDraw fill that space exactly.
        itemDividerHeight=itemDividerDrawable.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position=parent.getChildAdapterPosition(child);
            // isSkip runs before isItemDivider and sets the adapter field that isItemDivider
            // reads.
            if (isSkip(position,parent)){
                continue;
            }

            if (isItemDivider(position)){
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin, in the space
                // getItemOffsets reserved, and spans the width inside the parent's padding.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + itemDividerDrawable.getIntrinsicHeight();
                itemDividerDrawable.setBounds(left, top, right, bottom);
                itemDividerDrawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        adapter= (SuperAdapter<PathDetailAdapterWrapper>) parent.getAdapter();
        int position=parent.getChildAdapterPosition(view);
        boolean isSkip=isSkip(position,parent);
        // Headers still get the group gap below them. Footers and rows rejected by filter get no
        // offset at all.
        if (isSkip){
            if (isHeader(position)){
                outRect.bottom=groupDividerHeight;
            }
        }else {
            // A row followed by a row of another group, or the last data row, gets the group gap.
            // Otherwise it gets the divider height.
            if (!isItemDivider(position)){//分组分割线
                outRect.bottom=groupDividerHeight;
            }else {
                outRect.bottom=itemDividerHeight;
            }
        }
    }

    private boolean isSkip(int position, RecyclerView parent) {
        if (position<0){
            return true;
        }
        adapter= (SuperAdapter<PathDetailAdapterWrapper>) parent.getAdapter();

        if(isHeader(position)){
            return true;
        }

        int headerCount=adapter.getAllHeaderViewCount();

        int footerCount=adapter.getAllFooterViewCount();
        if (footerCount!=0){
            // Footer check. Example: with 1 header and 5 data rows, position 6 gives pos 0, and
            // positions from 6 on count as footers.
            int pos=position-headerCount-adapter.getDataSectionItemCount();
            if (pos>=0){//footer
                return true;
            }
        }

        return filter(position-headerCount);
    }

    private boolean filter(int realDataPosition) {
        PathDetailAdapterWrapper wrapper=adapter.getItem(realDataPosition);
        // Rows with itemId -111 get neither spacing nor a divider.
        if (wrapper.itemId==-111){
            return true;
        }
        // A groupId 0 row followed by another groupId 0 row is skipped, so runs of such rows have
        // no spacing between them. The last data row is not compared, because it has no next row.
        if (wrapper.groupId==0&& realDataPosition <adapter.getDataSectionItemCount()-1){
            PathDetailAdapterWrapper next=adapter.getItem(realDataPosition +1);
            if (wrapper.groupId==next.groupId){
                return true;
            }
        }
        return false;
    }

    private boolean isHeader(int position){
        int headerCount=adapter.getAllHeaderViewCount();
        if (headerCount!=0&& position <headerCount){
            return true;
        }
        return false;
    }

    private boolean isItemDivider(int position){
        int headerCount=adapter.getAllHeaderViewCount();
        int realDataPosition=position-headerCount;
        PathDetailAdapterWrapper wrapper=adapter.getItem(realDataPosition);
        // With 5 data rows, index 4 is greater than 3 and returns false, so the last row gets the
        // group gap instead of a divider.
        if (realDataPosition>adapter.getDataSectionItemCount()-2){//last item data
            // 无需绘制分割线
            return false;
        }
        PathDetailAdapterWrapper next=adapter.getItem(realDataPosition +1);
        if (wrapper.groupId==next.groupId){
            return true;
        }
        return false;
    }
}
