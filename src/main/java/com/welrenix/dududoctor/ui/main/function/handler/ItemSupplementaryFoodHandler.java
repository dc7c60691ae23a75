/*
 * Adapts the shared class-list handler to supplementary food recipes. After the base row binding
 * it hides the class info line, and it sets its own header icon and title. A header tap posts an
 * OnChangeTabEvent on EventBus to switch tabs. An item tap opens the food detail screen for that
 * row's SmartClassId. Both taps submit a UmengEventHandler event.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;

import de.greenrobot.event.EventBus;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 补剂食谱
 */
public class ItemSupplementaryFoodHandler extends ItemClassHandlerV2<SupplementaryFood> {

    public ItemSupplementaryFoodHandler(Context context, SuperAdapter itemAdapter, LayoutInflater inflater, ViewGroup container) {
        super(context, itemAdapter, inflater, container);
    }

    @Override
    protected void onConvert(BaseViewHolder itemHolder, int position) {
        super.onConvert(itemHolder, position);
        // Hiding after super.onConvert keeps the info line gone, whatever the base binding set.
        itemHolder.setVisibility(R.id.tv_class_info, View.GONE);
    }

    @Override
    protected void onSetUpView(BaseViewHolder headerHolder) {
        super.onSetUpView(headerHolder);
        setTitleIconAndText(headerHolder, R.drawable.ic_fun_classes, R.string.title_fun_item_food);
    }

    @Override
    protected void onHeaderClicked() {
        // 去往智能食谱列表
        toClassList();
    }

    @Override
    protected void onItemClicked(int position) {
        // Looks up the tapped row in itemAdapter by its position.
        SupplementaryFood supplementaryFood = itemAdapter.getItem(position);
        toClassDetail(supplementaryFood);
    }

    private void toClassList() {
        // 切换tab
        EventBus.getDefault().post(new OnChangeTabEvent(2, 2));
        UmengEventHandler.submitEvent(context, "MSFoodListClick");
    }

    private void toClassDetail(SupplementaryFood classInfo) {
        context.startActivity(FoodDetailActivity.generateIntent(context, classInfo.SmartClassId, false));
        // The event carries the class title as its ClassName value.
        UmengEventHandler.submitEvent(context, "MSDayFoodClick", "ClassName", classInfo.ClassTitle);
    }
}
