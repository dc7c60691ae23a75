/*
 * Shows a list of extended-reading articles as a header in the shared list, using a nested
 * RecyclerView that initItem builds once. bindData replaces the nested adapter's contents with the
 * given list, and bind fills each row. A tap opens the article in WebpageActivity through toDetail
 * and records an analytics event with the title. remove takes the header out and clears the
 * holder, so the next bind builds it again.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.CommonDividerDecoration;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemExtensionReadingHandler extends BaseHandler<List<ExtensionReading>> {

    private BaseViewHolder itemHolder;
    private int status;
    /**
     * Nested adapter, created with no data; bindData fills it.
     */
    SuperAdapter<ExtensionReading> toolsAdapter;

    public ItemExtensionReadingHandler(@NonNull Context context, @NonNull SuperAdapter adapter, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    private void initItem(@NonNull LayoutInflater inflater,@NonNull ViewGroup container){
        if (itemHolder == null) {
            View itemView = inflater.inflate(R.layout.item_fun_tools, container, false);
            itemHolder = new BaseViewHolder(itemView);
            adapter.addHeaderView(itemView);
            setTitle(itemHolder, R.string.title_fun_item_reading);

            // Vertical scrolling is disabled so the nested list does not scroll on its own inside
            // the outer one.
            LinearLayoutManager manager = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            final int spacing = context.getResources().getDimensionPixelSize(R.dimen.padding_page_l_r);
            toolsAdapter = new SuperAdapter<ExtensionReading>(context, null, R.layout.item_path_extension_reading){
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    // Outer padding is dropped at the ends. With three rows, row 0 gets (s,0,s,s),
                    // row 1 gets s on all sides and row 2 gets (s,s,s,0). A single row matches the
                    // first branch at position 0, so it keeps its bottom padding.
                    if (position == 0) {
                        holder.itemView.setPadding(spacing, 0, spacing, spacing);
                    } else if (position == getItemCount() - 1) {
                        holder.itemView.setPadding(spacing, spacing, spacing, 0);
                    } else{
                        holder.itemView.setPadding(spacing, spacing, spacing, spacing);
                    }

                    // Reads through the field, which initItem assigns before any row is bound.
                    final ExtensionReading extensionReading = toolsAdapter.getItem(position);
                    bind(holder, extensionReading);

                }
            };
            int height = context.getResources().getDimensionPixelOffset(R.dimen.line_height);
            itemHolder.setAdapter(R.id.recyclerView, toolsAdapter, manager, (new CommonDividerDecoration(context, 1, height, R.color.line_color)));
            toolsAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    ExtensionReading extensionReading = toolsAdapter.getItem(position);
                    toDetail(position, extensionReading);
                    UmengEventHandler.submitEvent(context, "MSArticleClick", "ArticleName", extensionReading.Title);
                }
            });

        }
    }

    public void setCurrentStatus(int status){
        this.status = status;
    }

    @Override
    public void bindData(List<ExtensionReading> smartClassInfos) {
        initItem(inflater, container);
        // Calling clear before addAll replaces the previous list instead of appending to it.
        toolsAdapter.clear();
        toolsAdapter.addAll(smartClassInfos);
    }

    private void bind(BaseViewHolder holder, ExtensionReading reading){
        holder.setText(R.id.tv_title, reading.Title)
                .setText(R.id.tv_desc_top, "by " + reading.Source)
                .setText(R.id.tv_desc, reading.CategoryTag + " | " + reading.ReadTotal + " 人阅读");

        ImageLoader.newInstance(context).load((ImageView) holder.getView(R.id.iv_cover), reading.IconImg, R.drawable.ic_image_placeholder);

    }

    // index 用于跳向WebPage时区分是点击了哪一个 item。
    private void toDetail(int index, ExtensionReading reading){
        // Transfer parameters that tell the web page which item was tapped. For the second item
        // with id 15 they are transfer_keyType=F_ExtensionReading, transfer_index=1 and
        // transfer_keyBusinessId=15. A HashMap gives no fixed order for them.
        Map<String, String> param = new HashMap<String, String>();
        param.put("transfer_keyType", "F_ExtensionReading");
        param.put("transfer_index",  String.valueOf(index));
        param.put("transfer_keyBusinessId", String.valueOf(reading.FurtherReadingId));
        // The ids are joined with '&', so the base constant is expected to already carry a query
        // string.
        StringBuffer url = new StringBuffer(NetConfig.BusinessUrl.EXTENSITION_READING + "&strategyId=" + reading.StrategyId + "&furtherReadingId=" + reading.FurtherReadingId );
        String rel = UrlUtils.appendParamWithUrl(url.toString(), param);
        Intent intent = WebpageActivity.generateIntent(context, rel);
        WebpageActivity.toIntent(context, intent);
    }

    @Override
    public void remove() {
        if (itemHolder != null) {
            adapter.removeHeaderView(itemHolder.itemView);
            itemHolder = null;
        }

    }
}
