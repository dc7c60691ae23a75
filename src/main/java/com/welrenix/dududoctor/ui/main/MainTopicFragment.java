/*
 * Shows a home tab that pairs a rotating banner with a two-column grid of special topics, loaded
 * from the server page by page. Swipe-to-refresh and the first fragment start call refreshAllData,
 * which sends a banner request and a topic request from offset 0. Letting a scroll settle on the
 * footer row asks for the next 20 topics, starting at the current count. The two Retrofit
 * callbacks write into the adapter's lists, and they clear the mRefreshType and mTopicLoading
 * flags that the scroll listener reads. Banner playback starts and stops with scroll state and
 * fragment visibility, and returning from a topic detail reloads the list.
 */
package com.welrenix.dududoctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.main.function.TopicDetailActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.view.FooterLoadingView;
import com.welrenix.dududoctor.corelib.view.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazily built tab fragment whose single RecyclerView holds the banner header, the topic cells and
 * a loading footer, all served by MainAdapter.
 */
public class MainTopicFragment extends BaseMainFragment  {
    /**
     * Request code used when a topic detail is opened, so that onActivityResult can recognise the
     * return and reload the list.
     */
    private static final int TOPIC_REQUEST_CODE = 1;

    private SwipeRefreshLayout mRefreshLayout;
    private MainAdapter mAdapter;
    /**
     * Adapter position of the last visible row, updated in onScrolled. The scroll-state listener
     * compares it with the footer position to decide on loading more.
     */
    private int mLastVisibleItem;


    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the grid, the refresh spinner and the scroll listeners. No data is requested
        // here; loading starts from onFragmentStart.
        View view = inflater.inflate(R.layout.frag_maincontent, container, false);
        // the topic pictures are Fresco views; the 4.x app set Fresco up for them
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(getContext().getApplicationContext());

        mRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.app_view_red));
        RecyclerView mRecylerView = (RecyclerView)view.findViewById(R.id.recylerview);

        //设置间隔
        mRecylerView.addItemDecoration(new GridSpacingItemDecoration());
        // Two spans per row, so each topic cell takes half the width.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        //设置跨度
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The banner (position 0) and the footer (the last position) take both spans, so
                // they fill a whole row. With 3 topics the count is 5: position 0 spans 2,
                // positions 1 to 3 span 1 each, and position 4 spans 2.
                return (position == 0 || position == mAdapter.getItemCount() - 1) ? 2 : 1;
            }
        });

        mRecylerView.setLayoutManager(gridLayoutManager);

        mAdapter = new MainAdapter();
        mRecylerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Playback is paused so the banner does not keep rotating while its data is being
                // replaced.
                stopBanner();
                refreshAllData();
            }
        });

        mRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list has come to rest with the footer as the last
                // visible row and no topic request is pending. The pending check keeps repeated
                // idle events from sending duplicate page requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem == mAdapter.getItemCount() - 1 && !mTopicLoading) {
                    //加载更多
                    mAdapter.mFooterView.setVisibility(View.VISIBLE);
                    mAdapter.mFooterView.change2LoadingStatus();
                    loadTopicListData(RefreshType.PULLUP, false);
                }

                // The banner plays only while the list is still, and it pauses during any drag or
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    startBanner();
                else
                    stopBanner();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is taken on every scroll step, so it is current by the time the scroll
                // settles to idle.
                mLastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });

        return view;
    }

    /**
     * Shows the spinner and sends both requests at once. Only the banner callbacks hide the
     * spinner again; the topic callbacks leave it alone.
     */
    private void refreshAllData() {
        mRefreshLayout.setRefreshing(true);
        loadBannerData();
        loadTopicListData(RefreshType.NORMAL, true);
    }

    private void loadBannerData(){
        DuduDoctorRequestHandler.newInstance(getContext()).getMainBannerList(bannerApiCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a topic detail reloads the list from offset 0, whatever the result code
        // is.
        if (TOPIC_REQUEST_CODE == requestCode)
            loadTopicListData(RefreshType.NORMAL, true);
    }

    /**
     * The type is kept in mRefreshType so the callback knows whether to replace or append. A
     * refresh asks for offset 0; a pull-up asks from the number of topics already held. For
     * example, with 40 topics loaded, the pull-up request is for offset 40 with a page size of 20.
     */
    private void loadTopicListData(int type, boolean isRefresh){
        mRefreshType = type;
        mTopicLoading = true;
        DuduDoctorRequestHandler.newInstance(getContext()).getSpecialTopicList(isRefresh ? 0 : mAdapter.getDataItemCount(),
                20,
                topiclApiCallback);
    }

    /**
     * Picks a player or a web page by URL. A URL containing "mp4" anywhere goes to the media-play
     * intent, and every other URL opens in WebpageActivity with the given title.
     */
    public static Intent getMediaIntent(Context context, String title, String audioOrVideoUrl) {
        return audioOrVideoUrl.contains("mp4") ? CommonIntentUtils.getPlayMediaIntent(audioOrVideoUrl)
                : WebpageActivity.generateIntent(context, title, audioOrVideoUrl, true);
    }
    /**
     * Holds a RefreshType value for the request in flight. Only the latest call's type is kept.
     */
    private int mRefreshType;
    /**
     * True while a topic request is pending.
     */
    private boolean mTopicLoading;
    /**
     * On success it stores the banner list, which may be null if the response has no Result, and
     * redraws so the header rebinds. On failure banners stays as before, so a null list still
     * leads onFragmentStart to refresh again.
     */
    private final Callback<RestApiResponse<ArrayList<BannerData>>> bannerApiCallback
            = new Callback<RestApiResponse<ArrayList<BannerData>>>(){
        @Override
        public void success(RestApiResponse<ArrayList<BannerData>> bannerDataRestApiResponse, Response response) {
            // Replaces the reference instead of copying it, so the header holder binds this very
            // list.
            mAdapter.banners = bannerDataRestApiResponse.Result;
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setRefreshing(false);
        }

        @Override
        public void failure(RetrofitError error) {
            String errorMsg = "banner 数据获取失败"+error;
            Logger.e(errorMsg);
            mRefreshLayout.setRefreshing(false);
            // The redraw happens even on failure so the header rebinds with a null list and shows
            // either the no-network image or the default banner.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles both refresh and pull-up pages. Both outcomes clear mTopicLoading so the scroll
     * listener may trigger again.
     */
    private final Callback<RestApiResponse<ArrayList<SpecialTopic>>> topiclApiCallback
            = new Callback<RestApiResponse<ArrayList<SpecialTopic>>>(){

        @Override
        public void success(RestApiResponse<ArrayList<SpecialTopic>> arrayListRestApiResponse, Response response) {
            mTopicLoading = false;
            ArrayList<SpecialTopic> specialTopics = arrayListRestApiResponse.Result;
            if(specialTopics != null && specialTopics.size() > 0){
                // A NORMAL load clears the old topics before adding the page; a PULLUP load
                // appends to them.
                if(mRefreshType != RefreshType.PULLUP)
                    mAdapter.specialTopics.clear();

                mAdapter.specialTopics.addAll(specialTopics);
                mAdapter.notifyDataSetChanged();
            }
            else {
                // An empty pull-up page switches the footer to its data status. An empty refresh
                // leaves the current list in place.
                if(mRefreshType == RefreshType.PULLUP){
                    mAdapter.mFooterView.change2DataStatus();
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mTopicLoading = false;
            // The footer view exists only once its holder has been created, which is why the null
            // check is here.
            if(mAdapter.mFooterView != null){
                // Shows the network state in the footer only when offline with topics already on
                // screen. In every other failure case the footer is hidden.
                if(!isNetworkConnected() && mAdapter.getDataItemCount() != 0){
                    mAdapter.mFooterView.change2Network();
                } else{
                    mAdapter.mFooterView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        // specialTopics is set when the adapter is created and is never reassigned here, so in
        // practice this reloads while no banner list has arrived. Otherwise it just resumes
        // playback.
        if(mAdapter.banners == null || mAdapter.specialTopics == null){
            refreshAllData();
        } else {
            startBanner();
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        stopBanner();
    }

    /**
     * Guards only against the adapter being absent; the banner view reference comes from the
     * header holder once it has been created.
     */
    private void startBanner(){
        if(mAdapter != null)
            mAdapter.bannerView.startPlay();
        Logger.e("开始banner");
    }

    private void stopBanner(){
        if(mAdapter != null)
            mAdapter.bannerView.stopPlay();
        Logger.e("停止banner");
    }


    /**
     * NORMAL replaces the topic list and PULLUP appends to it; the callback compares against
     * PULLUP only.
     */
    private interface RefreshType{
        int NORMAL = 0;
        int PULLUP= 2;
    }

    /**
     * View types returned by getItemViewType and used to pick a layout in onCreateViewHolder.
     */
    private interface ViewHolderType
    {
        int BANNER = 1;
        int ITEM = 2;
        int FOOTER = 3;
    }


    //===============================================================
    //
    //spcialtopic Adapter
    //
    //===============================================================
    private class MainAdapter extends RecyclerView.Adapter {
        /**
         * Points at the banner of the most recently created header holder, and startBanner and
         * stopBanner drive it.
         */
        BannerView bannerView;
        ArrayList<BannerData> banners;
        ArrayList<SpecialTopic> specialTopics = new ArrayList<>();
        FooterLoadingView mFooterView;
        /**
         * Banner page saved when the header is recycled, so that rebinding resumes on the same
         * page rather than the first one.
         */
        int mBannerIndex;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Besides creating holders, this keeps references to the banner and footer views in
            // the adapter so that the fragment can control them directly.
            RecyclerView.ViewHolder holder;
            if(viewType == ViewHolderType.BANNER){
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.view_mainheader, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(itemView);
                holder = headerViewHolder;
                bannerView = headerViewHolder.bannerView;
            }
            else if(viewType == ViewHolderType.ITEM){
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_special_topic, parent, false);
                holder = new ItemViewHolder(itemView);
            }
            else {
                mFooterView = (FooterLoadingView) getActivity().getLayoutInflater().inflate(R.layout.view_footerloading, parent, false);
                // The footer starts hidden; the scroll listener shows it when a pull-up begins.
                mFooterView.setVisibility(View.GONE);
                holder =  new FooterViewHolder(mFooterView);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the banner, position size+1 is the footer, and everything between is a
            // topic. With 2 topics, positions 1 and 2 are items and position 3 is the footer.
            return position == 0 ? ViewHolderType.BANNER :
                    (position == (specialTopics.size() + 1) ? ViewHolderType.FOOTER : ViewHolderType.ITEM);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof HeaderViewHolder){
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindDataForBanner(banners, mBannerIndex);
            }
            else if(holder instanceof  ItemViewHolder){
                // Shifts past the banner row, so adapter position 1 maps to topic 0.
                int index = position - 1;
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if(index < specialTopics.size() && specialTopics.size() != 0)
                    itemViewHolder.bindData(specialTopics.get(index));
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if(holder instanceof HeaderViewHolder){
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Saves the page that was showing before the header view is reused, for the next
                // bindDataForBanner call.
                mBannerIndex = headerViewHolder.getBannerCurrentIndex();
            }
        }

        @Override
        public int getItemCount() {
            // Adds two rows for the banner and the footer, so even an empty list has both rows.
            return specialTopics.size() + 2;
        }

        /**
         * Counts only the topics, and this count is the offset for the next page request.
         */
        public int getDataItemCount(){
            return specialTopics.size();
        }

    }

    private class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(FooterLoadingView footerLoadingView) {
            super(footerLoadingView);
        }
    }

    /**
     * 首页头部
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder
            implements BannerView.OnBannerItemClickListener, BannerView.OnBannerChangeListener{
        BannerView bannerView;
        IndicatorView indicatorView;
        ArrayList<BannerData> banners;
        ImageView imageNoNetwork;
        TextView mTvTitle;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            bannerView = (BannerView) itemView.findViewById(R.id.view_banner);
            indicatorView = (IndicatorView) itemView.findViewById(R.id.view_indicator);
            imageNoNetwork = (ImageView) itemView.findViewById(R.id.img_no_network);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            bannerView.setOnBannerChangeListener(this);
            bannerView.setOnBannerItemClickListener(this);
            bannerView.setBackgroundResource(R.drawable.default_image_bg);
        }

        public int getBannerCurrentIndex() {
            return bannerView.getCurrentIndex();
        }

        /**
         * With no banner data, it shows the no-network image when offline. When online it shows a
         * default banner that opens the service-process page. With data, it collects one image URL
         * per banner, binds them starting at the saved index, sizes the indicator to match and
         * starts playback.
         */
        public void bindDataForBanner(ArrayList<BannerData> banners, int index) {
            if(banners == null ) {
                if (!isNetworkConnected()) {
                    imageNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    bannerView.init(R.drawable.ic_topic_default_banner, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebpageActivity.intent2Here(getContext(),"服务流程", NetConfig.BusinessUrl.SERVICE);
                        }
                    });
                    mTvTitle.setText("嘟嘟医生服务流程");
                }
            } else {
                imageNoNetwork.setVisibility(View.GONE);
                // Kept so that selection and click events can look up the title and URLs by
                // position.
                this.banners = banners;
                String[] imageUrls = new String[banners.size()];
                for (int i = 0; i < imageUrls.length; i++) {
                    imageUrls[i] = banners.get(i).ImgUrl;
                }
                bannerView.bindData(imageUrls, R.drawable.default_image_bg, index);
                indicatorView.init(imageUrls.length);
                startBanner();
            }
        }

        @Override
        public void onBannerSelected(int position) {
            indicatorView.setCurrentIndex(position);
            // Relies on banners having been set by the data branch of bindDataForBanner.
            mTvTitle.setText(banners.get(position).Title);
            Logger.e("onBannerSelected");
        }

        @Override
        public void onBannerItemClicked(int position) {
            if (!isFastDoubleClick()) {
                // Clicks made while offline are dropped without any message.
                if (!isNetworkConnected()) {
                    return;
                }
                BannerData bannerData = banners.get(position);
                // A banner's video URL takes precedence; the jump URL is used only when VideoUrl
                // is empty or null.
                String s =  !TextUtils.isEmpty(bannerData.VideoUrl) ? bannerData.VideoUrl : bannerData.JumpUrl;
                Intent intent = getMediaIntent(getActivity(), bannerData.Title, s);
                startActivity(intent);
            }
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView imageView;
        ImageView imageTypeView;
        ViewGroup tagGroup;
        TextView mTvTitle;
        SpecialTopic specialTopic;
        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageview);
            imageView.setOnClickListener(this);
            imageTypeView = (ImageView) itemView.findViewById(R.id.image_type);
            tagGroup = (ViewGroup) itemView.findViewById(R.id.layout_taggroup);
            imageView.getHierarchy().setPlaceholderImage(R.drawable.default_image_bg);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        /**
         * Stores the topic so that onClick can build its detail URL from it later.
         */
        public void bindData(SpecialTopic specialTopic) {
            this.specialTopic = specialTopic;
            imageView.setImageURI(Uri.parse(specialTopic.IconUrl));
            mTvTitle.setText(specialTopic.Title);
            bindTag(specialTopic.LabelTitle);
            bindMarkingImage(specialTopic.MarkingStatus);
        }

        /**
         * Fills the tag slots in the layout in order. A slot with no matching label becomes
         * INVISIBLE, so it keeps its space. For example, with 2 labels and 3 slots, the third slot
         * is hidden. The label "福利" gets the red tag style and all others get the blue one.
         */
        private void bindTag(String[] labels) {
            // Every child of tagGroup is cast to TextView, so the layout must hold only text views
            // there.
            for (int i = 0; i < tagGroup.getChildCount(); i++) {
                TextView tagView = (TextView) tagGroup.getChildAt(i);
                if (labels != null && labels.length > i) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(labels[i]);
                    if ("福利".equals(labels[i])) {
                        tagView.setBackgroundResource(R.drawable.tag_red);
                        tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                    } else {
                        tagView.setBackgroundResource(R.drawable.tag_blue);
                        tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_disabled));
                    }
                } else {
                    tagView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Status 10 shows the new icon, 20 shows the hot icon, and any other value clears the
         * image. Clearing matters because holders are reused across topics.
         */
        private void bindMarkingImage(int markingstatus) {
            switch (markingstatus) {
                case 10:
                    imageTypeView.setImageResource(R.drawable.ic_new);
                    break;
                case 20:
                    imageTypeView.setImageResource(R.drawable.ic_hot);
                    break;
                default:
                    imageTypeView.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View view) {
            // Adds FeaturesId and DepartmentId to the topic's jump URL and opens the detail for a
            // result, so coming back reloads the list through onActivityResult.
            if(!isFastDoubleClick()){
                HashMap<String, String> params = new HashMap<>();
                params.put("FeaturesId", specialTopic.FeaturesId);
                params.put("DepartmentId", specialTopic.DepartmentId + "");
                String url = NetWorkUtils.appendParametersForAuthUrl(getActivity(), specialTopic.JumpUrl, params);
                Intent intent = TopicDetailActivity.generateIntent(getActivity(), url);
                startActivityForResult(intent, TOPIC_REQUEST_CODE);
            }
        }
    }

    /**
     * 首页专题间隔
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The horizontal gap is 20dp and the top gap is 24dp, converted to pixels once per
         * decoration.
         */
        private int space = UIUtils.dip2Px(getContext(), 20);
        private int topSpace = UIUtils.dip2Px(getContext(), 24);
        private int spanSize = 2;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // The banner row gets no offsets. Odd positions are the left column (position 1 is the
            // first topic), and they get the full space on the left and half on the right. Even
            // positions mirror that. So both outer edges are 20dp and the middle gap is
            // 10+10=20dp. The footer also receives these offsets.
            if (position != 0) {
                outRect.left = position % spanSize == 0 ? space / 2 : space;
                outRect.right = position % spanSize == 0 ? space : space / 2;
                outRect.top = topSpace;
            }
        }
    }
}
