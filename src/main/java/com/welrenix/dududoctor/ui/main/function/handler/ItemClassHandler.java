/*
 * Shows the list of smart classes in a RecyclerView of its own, using a vertical layout and an
 * adapter built in the constructor. bindData adds a tappable title header, unless the list is
 * exactly one item whose SmartClassId is -404, in which case the header is removed. In both cases
 * it then replaces the adapter's items. An item at position 0 with id -404 gets a separate layout
 * and is neither bound nor clickable. Tapping the header posts an OnChangeTabEvent(2, 0); tapping
 * a normal item opens the class video detail.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemClassHandler extends BaseHandler<List<SmartClassInfo>> {
    private BaseViewHolder itemClassHeaderHolder;

    public ItemClassHandler(Context context, RecyclerView recyclerView, LayoutInflater inflater, ViewGroup container) {
        super(context, recyclerView, inflater, container);

        // The adapter is set up here, so begin and bindData can use it as soon as the handler is
        // built.
        initItemClass(inflater, container);
    }

    /**
     * 初始化智能课程项：单独使用 RecyclerView 来显示
     *
     * @param inflater
     * @param container
     */
    private void initItemClass(LayoutInflater inflater, ViewGroup container) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // getAdapter reuses any adapter already held and otherwise creates the anonymous one,
        // keeping the field and the RecyclerView on the same instance.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    public SuperAdapter<SmartClassInfo> begin() {
        return adapter;
    }

    private void commit() {
        // Adds the header only once; a repeated commit after an earlier one is a no-op until
        // remove clears the holder.
        if (itemClassHeaderHolder == null) {
            View itemClassHeaderView = inflater.inflate(R.layout.item_fun_title_padding, container, false);
            itemClassHeaderHolder = new BaseViewHolder(itemClassHeaderView);
            adapter.addHeaderView(itemClassHeaderView);
            itemClassHeaderHolder.itemView.setOnClickListener(onClickListener);
            itemClassHeaderHolder.setText(R.id.tv_item_title, context.getString(R.string.title_fun_item_class));
        }
    }

    private boolean isTestHolder(int position) {
        // Both conditions must hold. A -404 id at any other position is bound as a normal class.
        return position == 0 && ((SmartClassInfo) adapter.getItem(position)).SmartClassId == -404;
    }

    private SuperAdapter<SmartClassInfo> getAdapter() {
        SuperAdapter<SmartClassInfo> temp = adapter != null ? adapter : new SuperAdapter<SmartClassInfo>(context, null) {
            @Override
            public int getItemViewLayout(int position) {
                // The layout choice and the skipped binding in convert rest on the same test, so
                // the special item never reaches bind.
                return isTestHolder(position) ? R.layout.item_fun_class_test : R.layout.item_fun_class;
            }

            @Override
            public void convert(BaseViewHolder holder, int position) {
                if (!isTestHolder(position))
                    bind(holder, (SmartClassInfo) ItemClassHandler.this.adapter.getItem(position));
            }
        };
        adapter = temp;
        return temp;
    }

    private void bind(final BaseViewHolder holder, final SmartClassInfo classInfo) {
        holder.setText(R.id.tv_class_title, classInfo.ClassTitle)
                .setText(R.id.tv_class_info, context.getString(R.string.tips_class_pro,
                        classInfo.FinishNum, classInfo.ClassTotal, classInfo.PlayTotal));
        // Each bind replaces the adapter-wide click listener. The listener looks the item up by
        // the clicked position, so every version behaves the same.
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!isTestHolder(position))
                    toClassDetail((SmartClassInfo) adapter.getItem(position));
            }
        });

        //init cover
        ImageLoader.newInstance(context).load(
                (ImageView) holder.getView(R.id.iv_class_cover),
                classInfo.CoverUrl, R.drawable.ic_image_placeholder);
    }

    @Override
    public void bindData(List<SmartClassInfo> smartClassInfos) {
        // For example, a single item with id -404 drops the header, while two items, or one item
        // with any other id, get the header.
        if (smartClassInfos.size() == 1 && smartClassInfos.get(0).SmartClassId == -404) {
            bindTest();
        } else {
            commit();
        }

        // Both branches refill the adapter, so a -404 item is still listed with its own layout
        // even though the header is gone.
        adapter.clear();
        adapter.addAll(smartClassInfos);
    }

    private void bindTest() {
        // remove also clears the items; bindData adds them back right after.
        remove();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toClassList();
        }
    };

    private void toClassList() {
        EventBus.getDefault().post(new OnChangeTabEvent(2, 0));
        UmengEventHandler.submitEvent(context, "MSClassListClick");
    }

    private void toClassDetail(SmartClassInfo classInfo) {
        Intent intent = SmartClassVideoDetailActivity.generateIntent(context, classInfo);
        context.startActivity(intent);
        UmengEventHandler.submitEvent(context, "MSClassClick");
    }

    @Override
    public void remove() {
        if (itemClassHeaderHolder != null) {
            adapter.removeHeaderView(itemClassHeaderHolder.itemView);
            itemClassHeaderHolder = null;
        }
        // The items are cleared even when no header was added.
        adapter.clear();
    }
}
