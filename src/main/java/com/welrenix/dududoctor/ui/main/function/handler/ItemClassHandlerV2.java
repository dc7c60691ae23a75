/*
 * Fills a horizontal row of smart classes inside the section that BaseHorizontalHandler provides.
 * The base class holds itemAdapter and itemViewHolder and calls back for the item layout, for
 * per-item binding and for the one-time view setup. Each card is set to the screen width minus
 * 20dp on both sides, so about one card fills the row. A header tap posts an OnChangeTabEvent(2,
 * 0), and an item tap opens the class video detail. Both go through protected hooks that a
 * subclass can override.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

import de.greenrobot.event.EventBus;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemClassHandlerV2<T extends SmartClassInfo> extends BaseHorizontalHandler<T> {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onHeaderClicked();
        }
    };

    private int itemViewWidth;

    public ItemClassHandlerV2(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
        // Example: on a 1080px-wide screen where 20dp is 60px, the width is 1080 - 2 * 60 = 960px.
        final int marginPadding = UIUtils.dip2Px(context, 20);
        // Computed once in the constructor, so every converted card gets the same width.
        itemViewWidth = UIUtils.getScreenSize(context)[0] - 2 * marginPadding;
    }

    @Override
    protected void onConvert(BaseViewHolder holder, int position) {
        //set new item width
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Changes the holder's existing layout params object before the content is bound.
        lp.width = itemViewWidth;
        //binding view
        final SmartClassInfo classInfo = itemAdapter.getItem(position);

        holder.setText(R.id.tv_class_title, classInfo.ClassTitle)
                .setText(R.id.tv_class_info, String.format("%1$d/%2$d", classInfo.FinishNum, classInfo.ClassTotal))
                .setText(R.id.tv_class_count_played, classInfo.PlayTotal + "");
        String matching = classInfo.Matching;
        // A null or empty Matching hides the label, so a recycled view does not keep another
        // class's text.
        if (!TextUtils.isEmpty(matching)) {
            holder.setVisibility(R.id.tv_class_matching, View.VISIBLE)
                    .setText(R.id.tv_class_matching, matching);
        } else {
            holder.setVisibility(R.id.tv_class_matching, View.GONE);
        }

        //init cover
        ImageLoader.newInstance(context).load(
                (ImageView) holder.getView(R.id.iv_class_cover),
                classInfo.CoverUrl, R.drawable.ic_image_placeholder);
    }

    @Override
    protected void onSetUpView(BaseViewHolder holder) {
        // A tap anywhere on the section's own view goes to the class list.
        itemViewHolder.itemView.setOnClickListener(onClickListener);
        setTitleIconAndText(holder, R.drawable.ic_fun_classes, R.string.title_fun_item_class);
        // Registered once at setup. Positions come from itemAdapter, which is the list the click
        // is resolved against.
        itemAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                onItemClicked(position);
            }
        });
    }

    @Override
    protected int onSetAdapterItemLayout() {
        return R.layout.item_fun_class;
    }

    protected void onHeaderClicked() {
        toClassList();
    }

    protected void onItemClicked(int position) {
        toClassDetail(itemAdapter.getItem(position));
    }

    private void toClassList() {
        EventBus.getDefault().post(new OnChangeTabEvent(2, 0));
        UmengEventHandler.submitEvent(context, "MSClassListClick");
    }

    private void toClassDetail(SmartClassInfo classInfo) {
        Intent intent = SmartClassVideoDetailActivity.generateIntent(context, classInfo);
        context.startActivity(intent);
        UmengEventHandler.submitEvent(context, "MSClassClick");
    }

}
