/*
 * Shows a header card that lists smart classes in a nested, non-scrolling vertical RecyclerView,
 * and opens a class's detail screen when a row is tapped. initItem builds the header and the inner
 * adapter only once and keeps them, and bindData then replaces the inner list contents. bind fills
 * each row and DividerDecoration spaces the rows. remove detaches the header, so the next bindData
 * builds a new one.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.view.VideoClassIndicatorView;

import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 智能课堂
 */
public class ItemSmartClassHandler extends BaseHandler<List<SmartClassInfo>> {
    private BaseViewHolder itemHolder;
    /**
     * Inner adapter for the class rows; it is created in initItem, so bindData depends on initItem
     * running first.
     */
    SuperAdapter<SmartClassInfo> toolsAdapter;
    private final String[] titles;
    private int status;

    public ItemSmartClassHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
        titles = context.getResources().getStringArray(R.array.title_fun_item_tools);
    }

    @Override
    public void bindData(List<SmartClassInfo> smartClassInfos) {
        initItem(inflater, container);
        // Clearing before addAll makes each bind replace the rows rather than append to them.
        toolsAdapter.clear();
        toolsAdapter.addAll(smartClassInfos);
    }

    private void initItem(LayoutInflater inflater, ViewGroup container) {
        // Builds only when no holder exists; once remove has set it to null, the next bind
        // inflates and attaches a new header.
        if (itemHolder == null) {
            View view = inflater.inflate(R.layout.item_fun_tools, container, false);
            itemHolder = new BaseViewHolder(view);
            adapter.addHeaderView(view);

            setTitle(itemHolder, R.string.title_fun_item_class);

            // 二级适配器
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                // Vertical scrolling is turned off so the inner list does not scroll on its own
                // inside the outer list.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Created with null data and filled later by bindData; convert reads each row from
            // this adapter by position.
            toolsAdapter = new SuperAdapter<SmartClassInfo>(context, null, R.layout.item_fun_class_inner_base) {
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    SmartClassInfo smartClassInfo = toolsAdapter.getItem(position);
                    bind(holder, smartClassInfo);
                }
            };
            itemHolder.setAdapter(R.id.recyclerView, toolsAdapter, layoutManager, new DividerDecoration());
            toolsAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    SmartClassInfo smartClassInfo = toolsAdapter.getItem(position);
                    toClassDetail(smartClassInfo);
                }
            });
        }
    }

    public void setCurrentStatus(int currentStatus) {
        status = currentStatus;
    }

    private void bind(BaseViewHolder holder, SmartClassInfo classInfo) {
        BaseViewHolder itemHolder = holder;
        itemHolder.setText(R.id.tv_des, classInfo.Description);
        ((VideoClassIndicatorView) itemHolder.getView(R.id.videoClassIndicatorView))
                .bindTop(classInfo.getStudyStatus())
                .bindDown(classInfo.ClassTitle);

        String matchingStr = classInfo.Matching;
        // The matching label is hidden when the value is null or empty, so rows without it take no
        // space.
        if (!TextUtils.isEmpty(matchingStr)) {
            itemHolder.setVisibility(R.id.tv_class_matching, View.VISIBLE)
                    .setText(R.id.tv_class_matching, matchingStr);
        } else {
            itemHolder.setVisibility(R.id.tv_class_matching, View.GONE);
        }
        // Loads the cover image, showing the placeholder drawable in the meantime.
        ImageLoader.newInstance(context).load((ImageView) itemHolder.getView(R.id.iv_class_cover),
                classInfo.CoverUrl,
                R.drawable.ic_image_placeholder);
    }

    private void toClassDetail(SmartClassInfo classInfo) {
        Intent intent = SmartClassVideoDetailActivity.generateIntent(context, classInfo);
        context.startActivity(intent);
        UmengEventHandler.submitEvent(context, "MSClassClick");
    }

    @Override
    public void remove() {
        if (itemHolder != null) {
            adapter.removeHeaderView(itemHolder.itemView);
            itemHolder = null;
        }
    }

    /**
     * 列表项之间留出底部间距，最后一项除外
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Compares the view's adapter position with the last index. With 3 rows, positions 0
            // and 1 get a 20 dp bottom gap and position 2 gets none.
            int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            if (adapterPosition == toolsAdapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, UIUtils.dip2Px(context, 20));
            }
        }
    }
}
