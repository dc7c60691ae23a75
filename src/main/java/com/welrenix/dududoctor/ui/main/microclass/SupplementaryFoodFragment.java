/*
 * Shows a paged two-column grid of supplementary food entries for one selected age stage, built on
 * the list handling of BasePageListFragment. On setup it picks a default age stage from the user's
 * current status info, shows its description in the header and makes a tap on section_food open
 * the AgeStageController popup. Choosing a stage in the popup clears the list and fetches again
 * from the start. fetchData(int) asks RestApi for one page of 20 items for the patient and stage,
 * then hands the result to the base class's success or failure path. Tapping an item opens
 * FoodDetailActivity for that entry's SmartClassId.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.stagestatus.AgeStageController;
import com.welrenix.dududoctor.utils.UserStatusDesc;
import com.welrenix.dududoctor.view.VideoClassIndicatorView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class SupplementaryFoodFragment extends BasePageListFragment<SupplementaryFood, SupplementaryFood> {

    /**
     * The stage the list is filtered by. It is null until setUpViewBeforeSetAdapter fills in a
     * default, and fetchData sends its id. Because setup only fills it when null, a stage picked
     * earlier survives the view being set up again.
     */
    private AgeStageController.AgeStageHolder selectedAgeStageHolder;

    private HeaderFooterAdapter.OnItemClickListener onItemClickListener=new HeaderFooterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // A negative position means the view is no longer bound to an adapter item. A repeat
            // tap inside the isFastDoubleClick window is also ignored, so the detail screen cannot
            // open twice.
            if (position < 0 || isFastDoubleClick()) {
                return;
            }
            SupplementaryFood classInfo= adapter.getItem(position);
            if (classInfo!=null){
                toSupplementaryFoodDetail(classInfo);
                UmengEventHandler.submitEvent(getContext(),"FoodListFoodClick","ClassName",classInfo.ClassTitle);
            }
        }
    };

    /**
     * Extends the empty OnAgeStageSelectedCallbackImpl and overrides its only method. The new
     * stage is stored before fetchData runs so that the request carries the new id. The load-more
     * status view is removed so the footer left by the previous stage does not stay below the
     * cleared list.
     */
    private AgeStageController.OnAgeStageSelectedCallback callback=new OnAgeStageSelectedCallbackImpl(){
        @Override
        public void onAgeStageSelected(AgeStageController.AgeStageHolder ageStageHolder) {
            // Passing false clears the header's selected state, because the popup has closed.
            bindSelectedAgeStageData(ageStageHolder,false);
            selectedAgeStageHolder = ageStageHolder;
            adapter.clear();
            removeLoadMoreStatusView();
            fetchData();
        }
    };

    private PopupWindow.OnDismissListener onDismissListener=new PopupWindow.OnDismissListener(){

        @Override
        public void onDismiss() {
            // A null holder keeps the current stage text and only resets the selected state, which
            // covers the popup closing without a choice.
            bindSelectedAgeStageData(null,false);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_supplementary_food_list;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper emptyViewInfo) {
        // The empty view appears before the first load finishes. The loading image and the empty
        // image are the same drawable, so the image does not change when an empty result arrives.
        emptyViewInfo.IsShowEmptyViewBeforeInitLoading=true;
        emptyViewInfo.DrawableResOfEmpty= R.drawable.ic_supplementary_food_empty;
        emptyViewInfo.DrawableResOfInitLoading=emptyViewInfo.DrawableResOfEmpty;
        emptyViewInfo.TextResOfEmpty= R.string.tips_exception_sc;
        emptyViewInfo.TextResOfInitLoading= R.string.tips_null;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        wrapper.IsShowStatusWhenAllDataDidLoad = true;
        // With IsShowStatusWhenAllDataDidLoad set, the footer stays visible after the last page
        // instead of hiding. The array supplies the texts the base class shows for its footer
        // states.
        wrapper.TextTipsOfLoadingStatus = new String[]{"加载更多", "正在加载...", "不要急，宝宝辅食每周更新......"};
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        // Two columns. ItemDividerDecoration decides left or right insets by even and odd
        // position, which depends on this count of 2.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration generateDivider() {
        return new ItemDividerDecoration(getContext());
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        refreshLayout.setEnabled(true);
        // A default is only computed when no stage has been chosen yet.
        if (selectedAgeStageHolder == null) {
            Pair<Integer, Long> pair = UserStatusDesc.getCurrentStatusInfo();
            int index = 0;
            // When the status code is 2, the time from pair.second to now is split into years,
            // months and days, and that picks the index; for any other code the index stays 0.
            // Example: Y=0, M=8, D=5 fails Y>0 and M>=10, then passes M>=7, giving index 1. Any Y
            // above 0 gives index 3.
            if (2 == pair.first) {
                int[] result = DateFormatUtil.get_Y_M_D(pair.second, System.currentTimeMillis());
                int Y = result[0];
                int M = result[1];
                // Adding 1 makes D positive whenever the day part is zero or more, so the D > 0
                // checks below pass for those values.
                int D = result[2] + 1;
                if (Y > 0) {
                    index = 3;
                } else if (M >= 10 && D > 0) {
                    index = 2;
                } else if (M >= 7 && D > 0) {
                    index = 1;
                }
            }
            selectedAgeStageHolder = AgeStageController.newInstance().getDefaultAgeStage(index);
        }

        ViewInject.findView(R.id.iv_con_indi_status,rootView).setVisibility(View.VISIBLE);
        bindSelectedAgeStageData(selectedAgeStageHolder,false);

        rootView.findViewById(R.id.section_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a request is running, so the stage cannot change in the
                // middle of a load.
                if (isFastDoubleClick() || isRequestIng()){
                    return;
                }
                // Sets the header to selected without changing its text, then opens the popup
                // anchored on the tapped view with the current stage marked.
                bindSelectedAgeStageData(null,true);
                AgeStageController.newInstance().show(v,selectedAgeStageHolder,callback,onDismissListener);
            }
        });

        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected SuperAdapter<SupplementaryFood> setAdapter() {
        return new SuperAdapter<SupplementaryFood>(getContext(),null, R.layout.item_supplimentary_food) {
            @Override
            public void convert(BaseViewHolder holder, int i) {
                // Each cell gets the brief text, the title as the indicator's lower line with the
                // upper line cleared, and the cover image with a placeholder shown while it loads.
                SupplementaryFood classInfo=getItem(i);

                holder.setText(R.id.tv_class_useful,classInfo.Brief);
                ((VideoClassIndicatorView)holder.getView(R.id.videoClassIndicatorView))
                        .bindTop(null).bindDown(classInfo.ClassTitle);
                ImageLoader.newInstance(mContext).load((ImageView)holder.getView(R.id.iv_class_cover),classInfo.CoverUrl,R.drawable.ic_image_placeholder);
            }
        };
    }

    public final void toSupplementaryFoodDetail(SupplementaryFood supplementaryFood) {
        // Only SmartClassId is passed on to the detail screen, with false as the third argument to
        // generateIntent.
        startActivity(FoodDetailActivity.generateIntent(getContext(),supplementaryFood.SmartClassId,false));
    }

    @Override
    protected List<SupplementaryFood> convertData(List<SupplementaryFood> datas) {
        // The response item type is the same as the display type, so the list is returned
        // unchanged.
        return datas;
    }

    @Override
    protected int setPageSize() {
        return 20;
    }

    @Override
    protected void fetchData(int currentToPageIndex) {
        // The request carries the patient's UserId, the selected stage id, the page index and the
        // page size of 20. It relies on selectedAgeStageHolder having been set by
        // setUpViewBeforeSetAdapter.
        Subscription subscription = RestApi
                .newInstance()
                .getSupplementaryFoodList(getPatient().UserId, selectedAgeStageHolder.id, currentToPageIndex, setPageSize())
                .subscribe(new Subscriber<RestApiResponse<ArrayList<SupplementaryFood>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ResultHandler.handleError(getContext(), e);
                        // After the error is reported, the base class is told the load failed so
                        // that its loading state ends.
                        setOnFailurePath();
                    }

                    @Override
                    public void onNext(RestApiResponse<ArrayList<SupplementaryFood>> restApiResponse) {
                        // isSuccess maps to code 0 and anything else to code 1. The code,
                        // ErrorMessage and Result are wrapped together for the base class's paging
                        // logic.
                        setOnSuccessPath(new ResponseResultWrapper<>(restApiResponse.isSuccess() ? 0 : 1, restApiResponse.ErrorMessage, restApiResponse.Result));
                    }
                });
        // Adding the subscription to the composite keeps it tracked with the fragment's other
        // requests.
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // A fetch starts on becoming visible only when the data section is empty, so returning to
        // a list that already has items does not reload it.
        if (adapter.getDataSectionItemCount() == 0 && isVisible) {
            fetchData();
        }
    }

    /**
     * The empty body suppresses the toast messages the base class would otherwise show.
     */
    @Override
    protected void toast(String reason) {}

    /**
     * A null holder leaves the stage text as it is. The selected state of section_food is always
     * set from the flag, and that state drives how the header looks while the popup is open.
     */
    private void bindSelectedAgeStageData(AgeStageController.AgeStageHolder ageStageHolder,boolean ageSelectedPanelOpened){
        if (null!=ageStageHolder){
            TextView tv=(TextView) ViewInject.findView(R.id.tv_name,rootView);
            tv.setText(ageStageHolder.desc);
        }
        ViewInject.findView(R.id.section_food,rootView).setSelected(ageSelectedPanelOpened);
    }

    private static class OnAgeStageSelectedCallbackImpl implements AgeStageController.OnAgeStageSelectedCallback{
        @Override
        public void onAgeStageSelected(AgeStageController.AgeStageHolder ageStageHolder) {

        }
    }

    /**
     * Gives each grid cell 15dp above and below, and horizontal insets that depend on its column.
     * Footer views get no offsets.
     */
    private static class ItemDividerDecoration extends RecyclerView.ItemDecoration{

        private int verticalMargin;
        private int horizontalMarin;

        public ItemDividerDecoration (Context context){
            verticalMargin =UIUtils.dip2Px(context,15);
            horizontalMarin=UIUtils.dip2Px(context,10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position=parent.getChildAdapterPosition(view);
            if (position<0){
                return;
            }
            // Footers are the last footerViewCount positions. Example: with 21 items including 1
            // footer, targetPosition is 20, so position 20 returns with no offsets.
            SuperAdapter adapter= (SuperAdapter) parent.getAdapter();
            int footerViewCount=adapter.getFooterViewCount();
            if (footerViewCount>0){
                int targetPosition=adapter.getItemCount()-footerViewCount;
                if (position>=targetPosition){
                    return;
                }
            }
            outRect.top = verticalMargin;
            outRect.bottom = verticalMargin;
            // An even position is the left column: 20dp on the left and 5dp on the right. An odd
            // position mirrors that. The gap between the two columns is therefore 10dp and the
            // outer edges are 20dp.
            if (position%2==0){//left
                outRect.left= horizontalMarin*2;
                outRect.right= horizontalMarin /2;
            }else {
                outRect.left= horizontalMarin /2;
                outRect.right= horizontalMarin *2;
            }
        }
    }
}
