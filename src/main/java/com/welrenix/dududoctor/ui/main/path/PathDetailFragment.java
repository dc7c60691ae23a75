/*
 * Shows the detail page of one strategy, loaded by id, as a single vertical list with a collapsing
 * header. fetchData asks RestApi for the detail and wraps the single result in a one-item list for
 * setOnSuccessPath. convertData flattens that response into PathDetailAdapterWrapper rows: the
 * strategy row first, then titled groups of classes, readings, tools, topics and related
 * strategies. The adapter picks each row's layout and binder from the runtime type of the row's
 * data and its groupId. Row 0 also drives the toolbar subscribe menu, and a successful subscribe
 * request updates that row's state and rebuilds the menu.
 */
package com.welrenix.dududoctor.ui.main.path;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.dududoctor.ui.main.function.handler.ItemTopicsHandler;
import com.welrenix.dududoctor.ui.main.path.decoration.PathDetailMainDecoration;
import com.welrenix.dududoctor.ui.main.path.decoration.PathToolsDecoration;
import com.welrenix.dududoctor.ui.main.path.decoration.PathTopicsDecoration;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;
import com.welrenix.dududoctor.ui.main.path.entity.PathDetailAdapterWrapper;
import com.welrenix.dududoctor.ui.main.path.entity.PathDetailResponseWrapper;
import com.welrenix.dududoctor.ui.main.path.entity.PathSubscribeResponse;
import com.welrenix.dududoctor.ui.main.path.entity.Strategy;
import com.welrenix.dududoctor.ui.main.strategy.LocalNewStatusDataUtils;
import com.welrenix.dududoctor.ui.main.strategy.NewLabelUpdateEvent;
import com.welrenix.dududoctor.ui.main.strategy.entity.RequiredStrategy;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.view.VideoClassIndicatorView;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class PathDetailFragment extends BasePageListFragment<PathDetailResponseWrapper, PathDetailAdapterWrapper> {
    /**
     * Read from the fragment arguments in onCreate. It is sent with the detail request and put
     * into extension reading URLs.
     */
    private int strategyId;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Set in setUpViewBeforeSetAdapter and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Handles clicks on rows of the main list. It ignores fast double clicks and title rows, then
     * routes by groupId, logging an analytics event before each navigation. Tools and topics rows
     * hold a whole list, so their items are handled by the nested adapters' own listeners. The
     * strategy detail row has no branch here, so clicking it does nothing.
     */
    private HeaderFooterAdapter.OnItemClickListener onItemClickListener = new HeaderFooterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (isFastDoubleClick()) {
                return;
            }
            PathDetailAdapterWrapper adapterWrapper = adapter.getItem(position);
            // Title rows use ITEM_TITLE as their itemId in every group, so this check must come
            // before the groupId checks.
            if(adapterWrapper.itemId == ItemId.ITEM_TITLE) return;
            if(adapterWrapper.groupId == ItemId.GROUP_READING){
                ExtensionReading extensionReading = (ExtensionReading) adapterWrapper.data;
                int furtherReadingId = extensionReading.FurtherReadingId;
                UmengEventHandler.submitEvent(getContext(), "ADArticleClick", "ArticleName", extensionReading.Title);
                toExtensionReadingDetail(getContext(),strategyId, extensionReading,null);
                return;
            }
            if(adapterWrapper.groupId == ItemId.GROUP_CLASS){
                SmartClassInfo smartClassInfo = (SmartClassInfo) adapterWrapper.data;
                UmengEventHandler.submitEvent(getContext(), "ADClassClick", "ClassName", smartClassInfo.ClassTitle);
                Intent intent = SmartClassVideoDetailActivity.generateIntent(getContext(), smartClassInfo);
                startActivity(intent);
                return;
            }
            if(adapterWrapper.groupId == ItemId.GROUP_STRATEGY_OTHER){
                Strategy strategy = (Strategy) adapterWrapper.data;
                UmengEventHandler.submitEvent(getContext(), "ADOtherActionClick", "ActionName", strategy.ActionTitle);
                // An ActionContentType of 1 opens another instance of this page for the related
                // strategy. A value of 0 does nothing. Any other value opens the attached tool,
                // but only when ActionToolInfo is non-null.
                switch (strategy.ActionContentType) {
                    case 1:
                        toHere(getContext(), strategy.StrategyId);
                        break;
                    case 0:
                        break;
                    default:
                        ToolInfo toolInfo = strategy.ActionToolInfo;
                        if (toolInfo != null) {
                            ItemToolsHandler.toToolDetail(getContext(), toolInfo);
                        }
                        break;
                }
                return;
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_path_detail;
    }

    /**
     * Opens this fragment inside a SingleFragmentActivity with the no-action-bar theme. The id
     * travels in the Bundle built by getArgs.
     */
    public static void toHere(Context context,int strategyId){
        context.startActivity(SingleFragmentActivity.getIntent(context, SingleFragmentActivity.class, R.style.AppTheme_NoActionBar, PathDetailFragment.class, getArgs(strategyId)));
    }

    private static Bundle getArgs(int strategyId){
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putInt("strategyId", strategyId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the "strategyId" key is absent.
        strategyId = getArguments().getInt("strategyId", 0);
        UmengEventHandler.submitEvent(getContext(), "ActionDetailPageEntry", "ActionId", strategyId + "");
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        // Binding happens here, where rootView exists. It must come before mToolbar is used just
        // below and before flushOptionsMenu reads it.
        unbinder = ButterKnife.bind(this, rootView);
        // The whole page comes from one request, so pull-to-refresh is turned off.
        refreshLayout.setEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        recyclerView.addItemDecoration(new PathDetailMainDecoration(getContext()));//添加主recyclerView的item decoration
        adapter.setOnItemClickListener(onItemClickListener);
        // There is no data yet, so this call only clears the toolbar menu. The menu is rebuilt
        // after the data arrives.
        flushOptionsMenu();
    }

    @Override
    protected BaseAdapter<PathDetailAdapterWrapper> setAdapter() {
        // The adapter for the main list. It keeps one topics adapter, one tools adapter and one
        // decoration of each kind, and reuses them on every rebind of a nested list row.
        return new SuperAdapter<PathDetailAdapterWrapper>(getContext(), null) {

            private PathToolsDecoration pathToolsDecoration;
            private PathTopicsDecoration pathTopicsDecoration;

            @Override
            public int getItemViewLayout(int position) {
                // The layout depends first on the runtime type of the row data. A Strategy row
                // then splits by groupId, and a String title row splits by group.
                PathDetailAdapterWrapper adapterWrapper = getItem(position);
                Object itemData = adapterWrapper.data;
                if(itemData instanceof SmartClassInfo){
                    return R.layout.item_path_class;
                }
                if(itemData instanceof ExtensionReading){
                    return R.layout.item_path_extension_reading;
                }
                if(itemData instanceof Strategy){
                    // Only the current strategy row uses the detail layout; related strategies in
                    // GROUP_STRATEGY_OTHER use the "other" layout.
                    if(adapterWrapper.groupId == ItemId.GROUP_STRATEGY_DETAIL)
                        return R.layout.item_path_strategy_detail;
                    else
                        return R.layout.item_path_strategy_other;
                }
                if(itemData instanceof List){
                    return R.layout.item_path_recyclerview;
                }
                if(itemData instanceof String){
                    //0组的标题使用带底部边距的样式
                    if(adapterWrapper.groupId == ItemId.GROUP_CLASS){
                        return R.layout.item_path_title_padding_bottom;
                    }
                    return R.layout.item_path_title;
                }
                // Falls back to the plain title layout for any other data type.
                return R.layout.item_path_title;
            }

            @Override
            public void convert(BaseViewHolder holder, int position) {
                PathDetailAdapterWrapper adapterWrapper = getItem(position);
                Object data = adapterWrapper.data;
                if(data instanceof SmartClassInfo){
                    bindSmartClassInfo(holder, (SmartClassInfo) data);
                    return;
                }
                if(data instanceof ExtensionReading){
                    bindExtensionReadingInfo(holder, (ExtensionReading) data);
                    return;
                }
                if(data instanceof Strategy){
                    bindMoreStrategyInfo(holder, (Strategy) data);
                    return;
                }
                if(data instanceof List){
                    // The element type of a list row is judged from its first element. An empty
                    // list, or one of another type, binds nothing. convertData never emits empty
                    // list rows.
                    List list = (ArrayList)data;
                    Object firstItem = null;
                    if(list != null && !list.isEmpty()){
                        firstItem = list.get(0);
                    }
                    if(firstItem instanceof TopicInfo){
                        bindTopicsInfo(holder, (ArrayList<TopicInfo>) data);
                        return;
                    }
                    if(firstItem instanceof ToolInfo){
                        bindToolsInfo(holder, (ArrayList<ToolInfo>) data);
                        return;
                    }
                    return;
                }
                if(data instanceof String){
                    bindTitle(holder, (String) data);
                }
            }

            private void bindSmartClassInfo(BaseViewHolder holder, SmartClassInfo data ){
                // Builds text such as "Parenting | 120 人观看" from CategoryTag and PlayTotal.
                holder.setVisibility(R.id.tv_class_matching, View.VISIBLE)
                        .setText(R.id.tv_class_matching, data.CategoryTag + " | " + data.PlayTotal + " 人观看");
                VideoClassIndicatorView videoClassIndicatorView = (VideoClassIndicatorView) holder.getView(R.id.videoClassIndicatorView);
                // Passes the study status to the top of the indicator and the class title to the
                // bottom.
                videoClassIndicatorView.bindTop(data.getStudyStatus()).bindDown(data.ClassTitle);
                loadImage((ImageView) holder.getView(R.id.iv_class_cover), data.CoverUrl);
            }

            private void bindExtensionReadingInfo(BaseViewHolder holder, ExtensionReading data ){
                // tv_desc_top gets "by " before the source. tv_desc follows the pattern
                // "CategoryTag | ReadTotal 人阅读".
                holder.setText(R.id.tv_title, data.Title)
                        .setText(R.id.tv_desc_top, "by " + data.Source)
                        .setText(R.id.tv_desc, data.CategoryTag + " | " + data.ReadTotal + " 人阅读")
                ;
                loadImage((ImageView) holder.getView(R.id.iv_cover), data.IconImg);

            }

            // Binds both the current strategy row and related strategy rows, because
            // getItemViewLayout gives Strategy data one of two layouts.
            private void bindMoreStrategyInfo(BaseViewHolder holder, Strategy strategy){
                holder.setText(R.id.tv_title, strategy.ActionTitle)
                        .setText(R.id.tv_location, strategy.SiteTag)
                        .setText(R.id.tv_category_tag, strategy.CategoryTag)
                ;
                TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
                // The view is looked up and null-checked instead of set through the holder. The
                // description is hidden when it is null or empty.
                if(tvDesc != null){
                    String descriptionStr = strategy.Description;
                    boolean hasDescription = !TextUtils.isEmpty(descriptionStr);
                    tvDesc.setVisibility(hasDescription?View.VISIBLE:View.GONE);
                    tvDesc.setText(descriptionStr);
                }
            }

            // Created once, then cleared and refilled on each bind. topicClickListener reads items
            // from this same instance.
            private SuperAdapter<TopicInfo> topicAdapter;
            private SuperAdapter<TopicInfo> generateTopicAdapter(){
                if(topicAdapter != null){
                    return topicAdapter;
                }
                topicAdapter = new SuperAdapter<TopicInfo>(PathDetailFragment.this.getContext(),null, R.layout.item_path_item_topic) {
                    @Override
                    public void convert(BaseViewHolder holder, int position) {
                        TopicInfo topicInfo = this.getItem(position);
                        // A newline is appended to every topic title.
                        holder.setText(R.id.tv_title, topicInfo.Title + "\n")
                                .setText(R.id.tv_desc_top, topicInfo.Guidance)
                                .setText(R.id.tv_desc, topicInfo.CategoryTag + " | " + topicInfo.ReadTotal + "人参与")
                        ;
                    }
                };
                return topicAdapter;
            }

            // Fills the nested horizontal topic list. If the RecyclerView already holds the shared
            // adapter, only the decoration is put back. Otherwise holder.setAdapter installs the
            // adapter, the layout manager and the decoration together.
            private void bindTopicsInfo(BaseViewHolder holder, List<TopicInfo> topics ){
                SuperAdapter<TopicInfo> recyclerViewAdapter = generateTopicAdapter();
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // Sets 20dp of bottom padding, converted to pixels for the device density.
                recyclerView.setPadding(0, 0, 0, UIUtils.dip2Px(PathDetailFragment.this.getContext(), 20));

                // Lets the outer vertical list handle scrolling.
                recyclerView.setNestedScrollingEnabled(false);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // An existing LinearLayoutManager is kept as it is. Only when there is none is a
                // horizontal one created.
                if(!(layoutManager instanceof LinearLayoutManager)){
                    layoutManager = new LinearLayoutManager(PathDetailFragment.this.getContext());
                    ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                // The decoration is removed before any re-add, so repeated binds of the same
                // RecyclerView never stack duplicate copies.
                if(pathTopicsDecoration == null){
                    pathTopicsDecoration = new PathTopicsDecoration(PathDetailFragment.this.getContext());
                }else{
                    recyclerView.removeItemDecoration(pathTopicsDecoration);
                }
                recyclerViewAdapter.clear();
                // Copies the topics so the adapter does not share the row's list.
                recyclerViewAdapter.addAll(new ArrayList<TopicInfo>(topics));

                RecyclerView.Adapter adapterCurrent = recyclerView.getAdapter();
                if(adapterCurrent != null && adapterCurrent == recyclerViewAdapter){
                    recyclerView.addItemDecoration(pathTopicsDecoration);
                }else{
                    holder.setAdapter(R.id.recyclerView, recyclerViewAdapter, layoutManager, pathTopicsDecoration);
                }
                // Set again on every bind of a topics row.
                recyclerViewAdapter.setOnItemClickListener(topicClickListener);//设置监听
            }
            private HeaderFooterAdapter.OnItemClickListener topicClickListener = new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads from the shared topicAdapter, so the position must index its current
                    // contents.
                    TopicInfo topicInfo = topicAdapter.getItem(position);
                    ItemTopicsHandler.toTopicDetail(PathDetailFragment.this.getContext(), topicInfo.TopicId, 1, null);
                    UmengEventHandler.submitEvent(PathDetailFragment.this.getContext(), "ADTopicClick", "TopicClick", topicInfo.Title);
                }
            };

            private SuperAdapter<ToolInfo> toolAdapter;
            // Same reuse scheme as generateTopicAdapter. Tool icons use their own placeholder
            // drawable.
            private SuperAdapter<ToolInfo> generateToolAdapter(){
                if(toolAdapter != null){
                    return toolAdapter;
                }
                toolAdapter = new SuperAdapter<ToolInfo>(PathDetailFragment.this.getContext(), null, R.layout.item_path_item_tool) {
                    @Override
                    public void convert(BaseViewHolder holder, int position) {
                        ToolInfo toolInfo = this.getItem(position);
                        holder.setText(R.id.tv_title, toolInfo.Name);
                        ImageLoader.newInstance(PathDetailFragment.this.getContext()).load((ImageView) holder.getView(R.id.iv_cover), toolInfo.ImgUrl, R.drawable.ic_tool_imageholder);
                    }
                };
                return toolAdapter;
            }

            // Works like bindTopicsInfo for tools, without the extra bottom padding.
            private void bindToolsInfo(BaseViewHolder holder, List<ToolInfo> tools ){
                SuperAdapter<ToolInfo> recyclerViewAdapter = generateToolAdapter();
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                recyclerView.setNestedScrollingEnabled(false);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(!(layoutManager instanceof LinearLayoutManager)){
                    layoutManager = new LinearLayoutManager(PathDetailFragment.this.getContext());
                    ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                // The decoration is removed and added back, so there is only ever one copy per
                // RecyclerView.
                if(pathToolsDecoration == null){
                    pathToolsDecoration = new PathToolsDecoration(PathDetailFragment.this.getContext());
                }else{
                    recyclerView.removeItemDecoration(pathToolsDecoration);
                }
                recyclerViewAdapter.clear();
                recyclerViewAdapter.addAll(new ArrayList<>(tools));

                RecyclerView.Adapter adapterCurrent = recyclerView.getAdapter();
                if(adapterCurrent != null && adapterCurrent == recyclerViewAdapter){
                    recyclerView.addItemDecoration(pathToolsDecoration);
                }else{
                    holder.setAdapter(R.id.recyclerView, recyclerViewAdapter, layoutManager, pathToolsDecoration);
                }
                recyclerViewAdapter.setOnItemClickListener(toolsClickListener);//设置监听
            }
            private HeaderFooterAdapter.OnItemClickListener toolsClickListener = new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads from the shared toolAdapter, the one filled by the latest tools bind.
                    ToolInfo toolInfo = toolAdapter.getItem(position);
                    ItemToolsHandler.toToolDetail(PathDetailFragment.this.getContext(), toolInfo);
                    UmengEventHandler.submitEvent(PathDetailFragment.this.getContext(), "ADAssistantClick", "AssistantName", toolInfo.Name);
                }
            };

            private void bindTitle(BaseViewHolder holder, String title){
                holder.setText(R.id.tv_item_title, title);
            }

            // Every main-list image goes through here with the same placeholder.
            private void loadImage(ImageView imageView, String imgUrl){
                ImageLoader.newInstance(PathDetailFragment.this.getContext())
                        .load(imageView, imgUrl, R.drawable.ic_image_placeholder);
            }
        };
    }

    /**
     * 打开拓展阅读详情
     * @param context
     * @param strategyId
     * @param extensionReading
     */
    public static void toExtensionReadingDetail(Context context, int strategyId, ExtensionReading extensionReading,Map<String,String> param){
        // Appends the strategy and reading ids to EXTENSITION_READING. For example, strategyId 12
        // and FurtherReadingId 34 give "&strategyId=12&furtherReadingId=34" at the end. UrlUtils
        // then appends the optional param map.
        StringBuffer urlNew = new StringBuffer(NetConfig.BusinessUrl.EXTENSITION_READING + "&strategyId="+strategyId+"&furtherReadingId="+extensionReading.FurtherReadingId);
        String urlsNew = UrlUtils.appendParamWithUrl(urlNew.toString(),param);
        // The built URL is opened in WebpageActivity.
        Intent intent = WebpageActivity.generateIntent(context,urlsNew);
        WebpageActivity.toIntent(context, intent);
    }

    /**
     * Fills the collapsing header with the strategy title and its top image.
     */
    private void bindCurrentStrategyDetail(String actionTitle, String topImgUrl) {
        mCollapsingToolbarLayout.setTitle(actionTitle);
        ImageLoader.newInstance(getContext()).load(mIvCover,topImgUrl,R.drawable.ic_image_placeholder);
    }

    @Override
    protected List<PathDetailAdapterWrapper> convertData(List<PathDetailResponseWrapper> data) {
        List<PathDetailAdapterWrapper> adapterWrappers = new ArrayList<>();
        for (PathDetailResponseWrapper item : data) {
            if(item == null)continue;
            // The strategy row comes first, with GROUP_STRATEGY_DETAIL and item id 0.
            // The menu and the subscribe action read row 0 as a Strategy, so it must stay first.
            adapterWrappers.add(new PathDetailAdapterWrapper(ItemId.GROUP_STRATEGY_DETAIL,0, item.clone()));
            convertData(adapterWrappers, item.SmartClassList,"好多课",ItemId.GROUP_CLASS,true);
            convertData(adapterWrappers, item.FurtherReadingList,"拓展阅读",ItemId.GROUP_READING,true);
            convertData(adapterWrappers, item.ActionToolList,"推荐工具",ItemId.GROUP_TOOLS,false);
            convertData(adapterWrappers, item.TopicList,"妈妈说",ItemId.GROUP_TOPICS,false);
            convertData(adapterWrappers, item.ActionRelevanceList,"相关攻略",ItemId.GROUP_STRATEGY_OTHER,true);
        }
        return adapterWrappers;
    }

    /**
     * Adds nothing for a null or empty list. Otherwise it adds a title row tagged ITEM_TITLE. With
     * isSingleItem it then adds one row per element, whose itemId is the element index. Without
     * it, it adds one row whose data is the whole list, and that row is bound as a nested
     * horizontal list.
     */
    private <T> void convertData(List<PathDetailAdapterWrapper> adapterWrappers, List<T> data, String title, int groupId, boolean isSingleItem){
        if(data == null || data.isEmpty()) return;
        adapterWrappers.add(new PathDetailAdapterWrapper(groupId, ItemId.ITEM_TITLE, title));//分组标题
        if(!isSingleItem){
            adapterWrappers.add(new PathDetailAdapterWrapper(groupId, 0, data));
        }else{
            for (int i = 0; i < data.size(); i++) {
                T t = data.get(i);
                adapterWrappers.add(new PathDetailAdapterWrapper(groupId, i, t));
            }
        }

    }

    @Override
    protected int setPageSize() {
        // The detail request sends only the user id and the strategy id, so the whole page arrives
        // in one response.
        return 20;
    }

    /**
     * Nothing extra happens once loading is finished.
     */
    @Override
    public void onAllDataDidLoad() {

    }

    @Override
    protected void fetchData(int pageIndex) {
        getCompositeSubscription().add(RestApi.newInstance()
                .getStrategyDetail(getPatient().UserId, strategyId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<PathDetailResponseWrapper>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<PathDetailResponseWrapper> restApiResponse) {
                        // Wraps the single Result in a one-item list, because setOnSuccessPath
                        // expects a list of responses. It is passed with code 0 and an empty
                        // message.
                        ArrayList<PathDetailResponseWrapper> data = new ArrayList<>();
                        PathDetailResponseWrapper pathDetailResponseWrapper = restApiResponse.Result;
                        data.add(pathDetailResponseWrapper);
                        //bind toolbar title & img
                        bindCurrentStrategyDetail(pathDetailResponseWrapper.ActionTitle,pathDetailResponseWrapper.TopImgUrl);
                        ResponseResultWrapper<PathDetailResponseWrapper> responseResultWrapper =  new ResponseResultWrapper<>(0, "", data);
                        setOnSuccessPath(responseResultWrapper);
                        // Runs after the rows are handed over, and only touches the local
                        // new-label store.
                        handleNewStatus(pathDetailResponseWrapper);
                        // Posted so the scroll runs after the new rows are laid out, leaving the
                        // page at its top.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(0);
                            }
                        });
                        // Row 0 now holds the strategy, so the subscribe menu can be built.
                        flushOptionsMenu();
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        super.onResponseError(e);
                        // Hands the failure to the base list's failure handling after the
                        // subscriber's default error handling.
                        setOnFailurePath();
                    }
                }));
    }

    /**
     * Acts only when the server reports a non-zero NewStatus. It copies id, status and update time
     * into a RequiredStrategy. When LocalNewStatusDataUtils says a label is needed, it stores the
     * new status and posts NewLabelUpdateEvent on the default EventBus, so subscribers can refresh
     * their label for this id.
     */
    private void handleNewStatus(PathDetailResponseWrapper pathDetailResponseWrapper) {
        if(pathDetailResponseWrapper.NewStatus != 0){
            //更新本地缓存
            RequiredStrategy requiredStrategy = new RequiredStrategy();
            requiredStrategy.StrategyId = pathDetailResponseWrapper.StrategyId;
            requiredStrategy.NewStatus = pathDetailResponseWrapper.NewStatus;
            requiredStrategy.NewStatusUpdateTime = pathDetailResponseWrapper.NewStatusUpdateTime;
            boolean needShowNewLabel = LocalNewStatusDataUtils.isNeedShowNewLabel(requiredStrategy);
            if (needShowNewLabel) {
                LocalNewStatusDataUtils.updateStatus(requiredStrategy);
                EventBus.getDefault().post(new NewLabelUpdateEvent(requiredStrategy.StrategyId));
            }
        }
    }

    /**
     * Constants with source retention, used as the groupId and itemId of PathDetailAdapterWrapper
     * rows. ITEM_TITLE is -111, which cannot clash with element indexes, because those start at 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemId{
        int ITEM_TITLE = -111;
        int GROUP_CLASS = 0;
        int GROUP_READING = 1;
        int GROUP_TOOLS = 2;
        int GROUP_TOPICS = 3;
        int GROUP_STRATEGY_OTHER = 4;
        int GROUP_STRATEGY_DETAIL = 5;
    }

    /**
     * Loads data when the page becomes visible while the list still has no data rows.
     */
    @Override
    public void onFragVisibilityChanged(boolean isVisibleToUser) {
        int size = adapter.getDataSectionItemCount();
        if(size == 0 && isVisibleToUser){
            fetchData();
        }
    }



    /**
     * Rebuilds the toolbar menu by calling onCreateOptionsMenu with null arguments. The method
     * works on mToolbar's own menu, not on the menu it is passed.
     */
    private void flushOptionsMenu(){
        onCreateOptionsMenu(null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(mToolbar != null) {
            // Clearing first lets repeated calls rebuild the menu without stacking items. With no
            // data, the menu stays empty.
            mToolbar.getMenu().clear();
            if(adapter == null || adapter.isEmptyOfData()){
                return;
            }
            PathDetailAdapterWrapper adapterWrapper = adapter.getItem(0);
            // This cast relies on convertData putting the strategy row at position 0.
            Strategy strategy = (Strategy) adapterWrapper.data;
            Toolbar toolbar = mToolbar;
            // A strategy without the subscribe function gets no menu item.
            if(!strategy.hasSubscribeFunc())return;
            toolbar.inflateMenu(R.menu.menu_holder_item_1);
            // Clicks on the toolbar's own menu are forwarded to onOptionsItemSelected, which
            // handles the subscribe item.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            MenuItem item = toolbar.getMenu().findItem(R.id.action_do);
            // A SubscribeState of 1 shows the subscribed title. Every other value shows the
            // subscribe title.
            item.setTitle(strategy.SubscribeState == 1 ? "已订阅" : "订阅");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The subscribe item is always reported as handled. Every other item goes to the
        // superclass.
        boolean handled = true;
        if(item.getItemId() == R.id.action_do){
            handleSubscribeAction();//订阅
            return handled;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the subscribe request for the strategy in row 0. It does nothing when there is no
     * data.
     */
    private void handleSubscribeAction(){
        if(adapter == null || adapter.isEmptyOfData()) return;
        PathDetailAdapterWrapper adapterWrapper = adapter.getItem(0);
        final Strategy strategy = (Strategy) adapterWrapper.data;
        getCompositeSubscription().add(RestApi.newInstance()
                .subscribeStrategy(getPatient().UserId, strategy.StrategyId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<PathSubscribeResponse>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<PathSubscribeResponse> restApiResponse) {
                        // Shows the server's message as a toast.
                        PathDetailFragment.this.showToast(restApiResponse.ErrorMessage);
                        // Writes the new status into the same Strategy object held by row 0. The
                        // menu rebuild that follows then shows the new title.
                        strategy.SubscribeState = restApiResponse.Result.SubscribeStatus;
                        flushOptionsMenu();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in setUpViewBeforeSetAdapter.
        unbinder.unbind();
    }
}
