/*
 * Shows a header row in the shared adapter that holds a horizontal strip of topic cards, and sends
 * taps to topic pages opened as web pages. bindData builds the header once, hides the "today"
 * section, and appends the given topics to the inner adapter. Every route to a topic detail goes
 * through the static toTopicDetail, which builds the detail URL and asks for login whenever the
 * stored patient is not valid. remove detaches the header and clears the holder so that it can be
 * built again.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.TopicInfo;

import java.util.List;
import java.util.Map;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemTopicsHandler extends BaseHandler<List<TopicInfo>> {
    private BaseViewHolder itemTopicsHolder;
    SuperAdapter topicAdapter;

    public ItemTopicsHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    /**
     * Runs only while the holder is null, so the header view, title and inner adapter are created
     * once per attach.
     */
    private void initItemTopics(LayoutInflater inflater, ViewGroup container){
        if (itemTopicsHolder == null){
            View itemTopicsView = inflater.inflate(R.layout.item_fun_topics, container, false);
            itemTopicsHolder = new BaseViewHolder(itemTopicsView);
            adapter.addHeaderView(itemTopicsView);
            setTitleIconAndText(itemTopicsHolder, R.drawable.ic_fun_topics, R.string.title_fun_item_topics);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicAdapter = new SuperAdapter<TopicInfo>(context, null, R.layout.item_path_item_topic) {
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    // A card shows title, guidance, and a line such as "Baby | 120人参与" built from
                    // category tag and read count. A tap opens the detail with the share button on
                    // and no extra parameters.
                    final TopicInfo topicInfo = getItem(position);
                    holder.setText(R.id.tv_title, topicInfo.Title + "\n")
                            .setText(R.id.tv_desc_top, topicInfo.Guidance)
                            .setText(R.id.tv_desc, topicInfo.CategoryTag + " | "
                                    + topicInfo.ReadTotal + "人参与");

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toTopicDetail(ItemTopicsHandler.this.context, topicInfo.TopicId, 1, null);
                        }
                    });
                }
            };
            itemTopicsHolder.setAdapter(R.id.recyclerView, topicAdapter, manager, new TopicItemDecoration(context));
        }
    }

    /**
     * addAll does not clear first. While the header stays attached, each call adds its topics
     * after the ones already shown.
     */
    @Override
    public void bindData(List<TopicInfo> topicInfos) {
        initItemTopics(inflater, container);

        itemTopicsHolder.setVisibility(R.id.section_topic_today, View.GONE);

        topicAdapter.addAll(topicInfos);
    }

    /**
     * Fills a single topic cell: title, join count formatted through a string resource, date flag
     * hidden, cover loaded with a placeholder.
     */
    private void bindTopic(BaseViewHolder holder, TopicInfo topicInfo, boolean isShowTag){
        holder.setText(R.id.tv_topic_desc, topicInfo.Title)
                .setText(R.id.tv_topic_join_counts, context.getString(R.string.tips_topic_join, topicInfo.ReadTotal))
                .setVisibility(R.id.tv_topic_date_flag, View.GONE);
        ImageLoader.newInstance(context).load((ImageView) holder.getView(R.id.iv_topic_cover), topicInfo.ImgUrl, R.drawable.ic_image_placeholder);
    }

    /**
     * Dispatches by view id. The section title opens the topic list, while the topic root and
     * today views open the TopicInfo stored in their tag. A view whose tag is null or not a
     * TopicInfo does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.section_title) {
                toTopicsList();
            } else if (v.getId() == R.id.section_topic_root
                    || v.getId() == R.id.section_topic_today) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof TopicInfo)) {
                    toTopicDetail((TopicInfo) tag);
                }
            }
        }
    };

    private void toTopicsList(){
        WebpageActivity.toIntent(context, WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.TOPIC_LIST));
        UmengEventHandler.submitEvent(context, "MSTopicListClick");
    }

    /**
     * Logs the topic title as an analytics event after starting navigation.
     */
    private void toTopicDetail(TopicInfo topicInfo){
        toTopicDetail(context, topicInfo.TopicId, 1, null);
        UmengEventHandler.submitEvent(context, "MSDayTopicClick", "TopicName",
                topicInfo.Title);
    }

    /**
     * TOPIC_DETAIL must already end in a query separator, because the parameters are appended with
     * no "?" added. For id 42 and share 1 the URL ends
     * "topicId=42&showShareButton=1&showFavoriteButton=1", and param entries are then added by
     * UrlUtils. An invalid patient is sent to login with the intent instead of opening the page.
     */
    public static void toTopicDetail(Context context, int topicId, int showShareButton, Map<String, String> param){
        String url = NetConfig.BusinessUrl.TOPIC_DETAIL + "topicId=" + topicId + "&showShareButton="
                + showShareButton + "&showFavoriteButton=1";
        url = UrlUtils.appendParamWithUrl(url, param);
        Intent intent = WebpageActivity.generateIntent(context, url);
        if (!LocalPrivateConfig.getInstance().getPatient().isValid()){
            CommonIntentUtils.startLoginActivity(context, intent);
        }else{
            WebpageActivity.toIntent(context, intent);
        }
    }

    @Override
    public void remove() {
        // Calling remove twice is harmless; the header can be re-added by the next bindData.
        if (itemTopicsHolder != null){
            adapter.removeHeaderView(itemTopicsHolder.itemView);
            itemTopicsHolder = null;
        }
    }
    /**
     * Same spacing scheme as the tools row, but with 5dp between cards: 20dp before the first, 5dp
     * before each later card, and 20dp after the last. A list with one card gets only the leading
     * 20dp.
     */
    private static class TopicItemDecoration extends RecyclerView.ItemDecoration{

        private final int dividerTrim;
        private final int dividerItem;

        public TopicItemDecoration(Context c) {
            this.dividerTrim = UIUtils.dip2Px(c, 20);
            this.dividerItem = UIUtils.dip2Px(c, 5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) {

            } else if (position == 0) {
                outRect.left = dividerTrim;
            } else {
                SuperAdapter topicAdapter = (SuperAdapter)parent.getAdapter();
                if (position == topicAdapter.getDataSectionItemCount() - 1) {
                    outRect.right = dividerTrim;
                    outRect.left = dividerItem;
                } else {
                    outRect.left = dividerItem;
                }
            }
        }
    }
}
