/*
 * Shows recommended foods as a horizontal list in a header by filling the onConvert, onSetUpView
 * and onSetAdapterItemLayout hooks of BaseHorizontalHandler. Each card is sized almost to the
 * screen width. Tapping the header posts a tab change event, and tapping a card opens
 * FoodDetailActivity for that item. onHeaderClicked and onItemClicked are protected so subclasses
 * can change where taps lead.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.view.VideoClassIndicatorView;

import de.greenrobot.event.EventBus;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemFoodRecommendHandler<T extends SupplementaryFood> extends BaseHorizontalHandler<T> {
    /**
     * Computed once in the constructor as the first value from UIUtils.getScreenSize less twice
     * 10dp. For example, 1080 px minus 2×30 px at 3× density gives 1020 px.
     */
    private int itemViewWidth;

    public ItemFoodRecommendHandler(@NonNull Context context, @NonNull SuperAdapter adapter, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(context, adapter, inflater, container);
        itemViewWidth = UIUtils.getScreenSize(context)[0] -  (UIUtils.dip2Px(context, 10)*2);
    }

    @Override
    protected void onConvert(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Gives each bound card the precomputed width, so one card nearly fills the screen.
        lp.width = itemViewWidth;
        T classInfo = itemAdapter.getItem(position);
        ((VideoClassIndicatorView)holder.getView(R.id.videoClassIndicatorView)).bindTop(classInfo.Matching)
                .bindDown(classInfo.ClassTitle);
        ImageLoader.newInstance(context).load((ImageView)holder.getView(R.id.iv_class_cover), classInfo.CoverUrl, R.drawable.ic_image_placeholder);
    }

    @Override
    protected void onSetUpView(BaseViewHolder holder) {
        // The whole header view opens the list, while card taps go through the adapter listener
        // below.
        itemViewHolder.itemView.setOnClickListener(onClickListener);

        setTitleIconAndText(holder, R.drawable.ic_fun_classes,
                R.string.title_fun_item_food);

        itemAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                onItemClicked(position);
            }
        });
    }

    @Override
    protected int onSetAdapterItemLayout() {
        return R.layout.item_fun__food_recommend;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onHeaderClicked();
        }
    };

    protected void onHeaderClicked() {
        toClassList();
    }

    protected void onItemClicked(int position) {
        T classInfo = itemAdapter.getItem(position);
        toClassDetail(classInfo);
    }

    private void toClassList() {
        // Posts an OnChangeTabEvent on the default EventBus instead of starting an activity, then
        // records the analytics event.
        EventBus.getDefault().post(new OnChangeTabEvent(2, 0));
        UmengEventHandler.submitEvent(context, "MSClassListClick");
    }

    private void  toClassDetail(T classInfo){
        // Opens the detail screen for the item's SmartClassId directly from this context.
        Intent intent = FoodDetailActivity.generateIntent(context, classInfo.SmartClassId, false);
        context.startActivity(intent);
    }
}
