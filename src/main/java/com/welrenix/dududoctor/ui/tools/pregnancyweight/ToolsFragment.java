/*
 * Shows the user's tools as a three-column grid, grouped under category headers. fetchData loads
 * every group in a single request and keeps the groups in the field data. It then passes a
 * one-item placeholder list to setOnSuccessPath. convertData ignores the contents of its argument
 * and flattens data into one String header per non-empty group, followed by one InnerItemWrapper
 * per tool, each tagged with its index inside the group. The adapter gives headers a full-width
 * category layout, and ItemDivider uses the in-group index to align the first and last column
 * toward the screen sides. Tapping a tool opens its detail page and reports a click event.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxShowErrorToastSubscribe;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.adapter.ItemWrapper;
import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ToolsFragment extends BasePageListFragment<ToolInfo, ItemWrapper>{
    /**
     * Used both for the grid span and by ItemDivider, so changing it changes which in-group
     * indices count as the first or last column.
     */
    private final static int COLUMN_COUNT = 3;
    private ImageLoader imageLoader;
    /**
     * Groups from the latest response. fetchData sets it and convertData reads it, then clears it.
     */
    private List<ArrayList<ToolInfo>> data;
    @Override
    public void onAllDataDidLoad() {

    }

    @Override
    protected int setPageSize() {
        // fetchData ignores the page index and size and requests the full list at once.
        return 100;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper emptyViewInfo) {
        emptyViewInfo.IsShowEmptyViewBeforeInitLoading = true;
        emptyViewInfo.DrawableResOfEmpty = R.drawable.ic_image_placeholder_0;
        emptyViewInfo.DrawableResOfInitLoading = emptyViewInfo.DrawableResOfEmpty;
        emptyViewInfo.TextResOfEmpty = R.string.tips_null;
        emptyViewInfo.TextResOfInitLoading = R.string.tips_null;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        wrapper.IsShowStatusWhenAllDataDidLoad = false;
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        recyclerView.addItemDecoration(new ItemDivider(getContext()));
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips invalid positions and rapid repeated taps.
                if(position<0 || isFastDoubleClick())
                    return;
                ItemWrapper wrapper = adapter.getItem(position);
                // Header rows carry a String, so only tool cells react to clicks.
                if(wrapper.data instanceof ToolInfo){
                    ToolInfo tool = (ToolInfo) wrapper.data;
                    ItemToolsHandler.toToolDetail(getContext(), tool);
                    UmengEventHandler.submitEvent(getContext(), "APAssistantClick", "AssistantName", tool.Name);
                }
            }
        });
    }

    /**
     * Static entry point that opens the weight tool's routing screen.
     */
    public static void toWeightInitMgrUi(Context context){
        WeightInitFragment.toHere(context);
    }


    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new GridLayoutManager(getContext(), COLUMN_COUNT);
    }

    @Override
    protected SuperAdapter<ItemWrapper> setAdapter() {
        SuperAdapter<ItemWrapper> adapter = new SuperAdapter<ItemWrapper>(getContext(), null) {
            @Override
            public int getItemViewLayout(int position) {
                ItemWrapper item = getItem(position);
                // String items are group titles and get the category layout. Everything else is a
                // tool cell.
                return item.data instanceof String ? R.layout.item_tools_category : R.layout.item_item_tools_wrapper;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, int position) {
                ItemWrapper item = getItem(position);
                if (item.data instanceof ToolInfo) {
                    ToolInfo tool = (ToolInfo)item.data;
                    baseViewHolder.setText(R.id.tv_util_name, tool.Name);
                    // imageLoader is assigned in onResponseSuccess before any tool items are
                    // produced, so tool cells only bind after it exists.
                    imageLoader.load((ImageView) baseViewHolder.getView(R.id.iv_utils_icon),
                            tool.ImgUrl,R.drawable.ic_tool_imageholder);
                } else
                    baseViewHolder.setText(R.id.tv_category, (String) item.data);
            }

            @Override
            public boolean isFullSpanWithItemView(int position) {
                ItemWrapper item = getItem(position);
                if (item.data instanceof String)
                    return true;
                return false;
            }
        };
        return adapter;
    }

    @Override
    protected List<ItemWrapper> convertData(List<ToolInfo> datas) {
        List<ItemWrapper> wrappers;
        // Both branches start empty. With no stored groups the result is an empty list, whatever
        // datas holds.
        if(data == null || data.isEmpty()){
            wrappers = new ArrayList<>();
        } else {
            wrappers = new ArrayList<>();
            for (List<ToolInfo> item : data) {
                // Skips null or empty groups so no header appears without tools under it.
                if (item == null || item.isEmpty())
                    continue;
                // The header text comes from the first tool's GroupTitle.
                ItemWrapper itemWrapper = new ItemWrapper(-1, item.get(0).GroupTitle);
                wrappers.add(itemWrapper);
                for(int i=0; i<item.size(); i++){
                    ToolInfo tool = item.get(i);
                    // i is the tool's position within its group. With 3 columns, index 4 gives 4 %
                    // 3 = 1, the middle column.
                    InnerItemWrapper wrapper  = new InnerItemWrapper(i, tool.Type, tool);
                    wrappers.add(wrapper);
                }
            }
            // Both lists are emptied after flattening, so a later call without a new response
            // yields an empty list.
            data.clear();
            datas.clear();
        }
        return wrappers;
    }

    @Override
    protected void fetchData(int index) {
        // The locally stored expand status is sent with the request as the second parameter.
        int collHospType = LocalPublicConfig.getInstance().getExpandStatus();
        RestApi.newInstance().getTooList(getPatient().UserId, collHospType)
                .subscribe(new RxShowErrorToastSubscribe<RestApiResponse<ArrayList<ArrayList<ToolInfo>>>>(getContext()){


                    @Override
                    public void onResponseError(Throwable error) {
                        super.onResponseError(error);
                        setOnFailurePath();
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<ArrayList<ToolInfo>>> response) {
                        // A null response goes down the failure path.
                        if(response == null){
                            setOnFailurePath();
                            return;
                        }
                        Context context = getContext();
                        // If the fragment is no longer attached, the response is dropped.
                        if(context == null)
                            return;
                        imageLoader = ImageLoader.newInstance(context.getApplicationContext());
                        data = response.Result;
                        // single placeholder item so the grouped data in "data" gets converted
                        List<ToolInfo> placeHolder = new ArrayList<>();
                        placeHolder.add(new ToolInfo());
                        // Code 0 with the placeholder list, while the real content stays in data
                        // for convertData.
                        setOnSuccessPath(new ResponseResultWrapper<>(0, response.ErrorMessage, placeHolder));
                    }
                });
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // Reloads whenever the fragment becomes visible with no items shown.
        if(isVisible){
            if(adapter!=null && adapter.getDataSectionItemCount()==0){
                fetchData();
            }
        }
    }

    /**
     * Wrapper that also records the tool's index inside its group, used for column alignment.
     */
    private static class InnerItemWrapper extends ItemWrapper{

        public int order;

        public InnerItemWrapper(int order,int i, Object datas) {
            super(i, datas);
            this.order = order;
        }
    }

    private class ItemDivider extends RecyclerView.ItemDecoration {
        int sidePadding;

        private int dataItemVerticalDivider;

        public  ItemDivider(Context context){
            // 40dp of space below each tool cell and 25dp of side padding on edge columns.
            this.dataItemVerticalDivider = UIUtils.dip2Px(context.getApplicationContext(), 40);
            this.sidePadding = UIUtils.dip2Px(getContext() , 25);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Ignores positions outside the adapter's data section.
            if(position<0 || position >=adapter.getDataSectionItemCount())
                return;
            ItemWrapper wrapper = adapter.getItem(position);
            if (!(wrapper.data instanceof String)) {
                ToolInfo data = (ToolInfo) wrapper.data;
                int order =0;
               // Wrappers without an index are treated as column 0.
               if(wrapper instanceof InnerItemWrapper){
                   InnerItemWrapper iw = (InnerItemWrapper) wrapper;
                   order = iw.order;
               }
                Log.e("hehheh", "column:" + order);
                // With 3 columns, order 0, 3 and 6 go left with left padding, order 2 and 5 go
                // right with right padding, and order 1 and 4 are left unchanged.
                if(order%COLUMN_COUNT ==0){
                    ((LinearLayout)view).setGravity(Gravity.LEFT);
                    view.setPadding(sidePadding,0,0,0);
                } else  if(order%COLUMN_COUNT==COLUMN_COUNT-1){
                    ((LinearLayout)view).setGravity(Gravity.RIGHT);
                    view.setPadding(0,0,sidePadding,0);
                }
                // Only tool cells get the bottom gap. Headers get none.
                outRect.bottom = dataItemVerticalDivider;
            }
        }
    }
}
