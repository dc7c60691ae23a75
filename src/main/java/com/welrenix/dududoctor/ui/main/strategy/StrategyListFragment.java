/*
 * Shows one tab of a strategy list as a RecyclerView. Its first row is a blank spacer under a
 * shared header, followed either by a loading/error row or by required-strategy rows plus one row
 * holding a nested list of other strategies. Data is fetched through RestApi when onLazyLoad
 * reports the tab visible and nothing has loaded yet; the response goes into StrategyAdapter,
 * which maps adapter positions onto those lists. Scrolling is kept in step with the owning screen
 * both ways: user scrolls go out through OnListScrollListenr, and setDy moves the list to an
 * offset given from outside, with isBlock keeping that programmatic scroll from being sent back.
 * Expanded rows are remembered by StrategyId in sparseArray, and TopTitleDecoration draws gray
 * gaps between rows and a sticky section title under the tabs.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.CommonDividerDecoration;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxShowErrorToastSubscribe;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.EmptyStatusRefreshView;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.dududoctor.ui.main.path.PathDetailFragment;
import com.welrenix.dududoctor.ui.main.strategy.entity.RequiredStrategy;
import com.welrenix.dududoctor.ui.main.strategy.entity.StrategyResponse;
import com.welrenix.dududoctor.ui.main.strategy.entity.StrategyTypeData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscription;

public class StrategyListFragment extends BaseFragment implements ILazyLoadListener {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Supplies getScrollY, the list offset read in onScrolled, and scrollToPositionWithOffset,
     * used by setDy and scroll2Top.
     */
    MyLinearLayoutManager layoutManager;
    StrategyAdapter mStrategyAdapter;
    Unbinder unbinder;
    /**
     * The strategy type and, with tabIndex, the entry of its tabDatas whose values are sent with
     * the patient's UserId in loadData.
     */
    StrategyTypeData strategyTypeData;
    int tabIndex;
    int maxScrollHeight;//header最大滚动距离
    boolean mIsLoading;//正在加载数据
    Subscription mSubscription;
    /**
     * List scroll offset as last reported by the layout manager; setDy compares the requested
     * offset against it, and scroll2Top and the load callback reset it to 0.
     */
    private int scrollY;
    /**
     * Set through setTabbarIsSticky; while true each scroll puts the section title of the first
     * visible row into the sticky decoration, otherwise the title is cleared.
     */
    private boolean mIsSticky;


    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; onCreateView reads
     * them back under the same key strings, so both places must use equal keys.
     */
    public static StrategyListFragment newInstance(StrategyTypeData strategyTypeData,int index,int maxScrollHeight) {
        StrategyListFragment strategyListFragment = new StrategyListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("strategyTypeData", strategyTypeData);
        bundle.putInt("tabIndex", index);
        bundle.putInt("maxScrollHeight", maxScrollHeight);
        strategyListFragment.setArguments(bundle);
        return strategyListFragment;
    }

    /**
     * Returns 0 before onCreateView has built the adapter. After that it returns 2 while nothing
     * is loaded (spacer plus loading row), otherwise the row count worked out in
     * StrategyAdapter.getItemCount.
     */
    public int getItemCount() {
        return mStrategyAdapter == null ? 0 :mStrategyAdapter.getItemCount();
    }

    /**
     * Only stores the flag; the sticky title changes on the next onScrolled, not at once.
     */
    public void setTabbarIsSticky(boolean isSticky) {
        this.mIsSticky = isSticky;
    }

    /**
     * Back to the first row; StrategyItemFragment resets the header offset at the same time.
     */
    public void scroll2Top() {
        // Clearing scrollY makes the next setDy measure its requested offset from 0, matching the
        // list now being at its top.
        scrollY = 0;
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments are read on every view creation; getArguments() is expected to be present, as
        // newInstance always sets it.
        strategyTypeData = getArguments().getParcelable("strategyTypeData");
        tabIndex = getArguments().getInt("tabIndex");
        maxScrollHeight = getArguments().getInt("maxScrollHeight");
        // Height in pixels of the sticky title band drawn by TopTitleDecoration.onDrawOver, 24dp
        // converted.
        titleHeight = UIUtils.dip2Px(getContext(), 24);

        layoutManager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        topTitleDecoration = new TopTitleDecoration(getContext());
        mRecyclerview.addItemDecoration(topTitleDecoration);
        // With no item animator and no layout animation, notifyItemChanged and
        // notifyDataSetChanged redraw rows in place, so expand toggles and newly loaded data do
        // not animate while the header offset is being applied.
        mRecyclerview.setItemAnimator(null);
        mRecyclerview.setLayoutAnimation(null);

        // The view can be created again while the fragment instance lives on, and unregistering
        // only happens in onDestroy, so the check keeps the same subscriber from being registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerview.addOnScrollListener(onScrollListener);
        // Starts with an empty StrategyResponse, so the adapter reports 2 rows (spacer and loading
        // row) until loadData fills it.
        mStrategyAdapter = new StrategyAdapter(null);
        mRecyclerview.setAdapter(mStrategyAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * mIsLoading keeps onLazyLoad from starting a second request while this one runs; both
     * callbacks clear it. The subscription is kept so onDestroyView can cancel it.
     */
    private void loadData() {
        mIsLoading = true;
        mSubscription = RestApi.newInstance()
                .getStrategyResponse(getPatient().UserId, strategyTypeData.value, strategyTypeData.tabDatas.get(tabIndex).value)
                .subscribe(new RxShowErrorToastSubscribe<RestApiResponse<StrategyResponse>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<StrategyResponse> response) {
                        mIsLoading = false;
                        // Old row views are dropped from the layout manager before the data is
                        // swapped, because the row types change from loading to required/other and
                        // the positions shift.
                        layoutManager.removeAllViews();
                        mStrategyAdapter.strategyResponse = response.Result;
                        mStrategyAdapter.notifyDataSetChanged();
                        // Posted so it runs after the new rows are laid out. scrollY is zeroed
                        // first so setDy takes its offset-changing path and replays tempDy, the
                        // header offset recorded while only the spacer and loading row existed.
                        mRecyclerview.post(new Runnable() {
                            @Override
                            public void run() {
                                int dy =  scrollY;
                                scrollY = 0;
                                setDy(tempDy);
                            }
                        });
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        super.onResponseError(error);
                        mIsLoading = false;
                        // Switches the loading row to its refresh view, whose button calls
                        // loadData again.
                        mStrategyAdapter.showErrorStatus();
                    }
                });
    }

    @Override
    public void onLazyLoad(boolean isVisible) {
        // Loads only when the tab becomes visible, no request is running, the adapter still holds
        // no data rows, and the strategy type argument is present. A successful but empty response
        // keeps isNotLoadData true, so a later visibility change fetches again.
        if (isVisible && !mIsLoading && mStrategyAdapter.isNotLoadData() && strategyTypeData != null) {
            loadData();
        }
    }

    /**
     * Moves the list so its scroll matches the header offset dy chosen by the owner. While only
     * the spacer and loading row exist (2 items), dy is stored in scrollY and tempDy, and row 1 is
     * placed at -tabs_height. Otherwise the list is scrolled by the difference between dy and the
     * current offset, after clamping that offset into 0..maxScrollHeight.
     */
    public void setDy(int dy) {
        if(layoutManager.getItemCount()==2){
            scrollY = dy;
            tempDy = dy;
            layoutManager.scrollToPositionWithOffset(1, -getResources().getDimensionPixelSize(R.dimen.tabs_height));
        } else if (dy != scrollY) {
            int tempScrollY = scrollY;
            if (tempScrollY > maxScrollHeight) {
                tempScrollY = maxScrollHeight;
            }
            if (tempScrollY < 0) {
                tempScrollY = 0;
            }
            // Marks this scroll as programmatic so onScrolled does not pass it to
            // onListScrollListenr; onScrolled clears the flag at its end.
            this.isBlock = true;
            // Example with maxScrollHeight 300: scrollY 500 clamps to 300, so dy 100 gives temp
            // -200 and the list scrolls up by 200. With scrollY 0 and dy 400, temp is 400, which
            // is larger than 300, so temp becomes 0.
            int temp = dy - tempScrollY;
            if(Math.abs(temp)>maxScrollHeight){
                temp=0;
            }
            // A positive tempDy means an offset was recorded during the loading state; it is
            // consumed once by putting row 1 at the top instead of scrolling by temp.
            if(tempDy>0){
                tempDy=0;
                layoutManager.scrollToPositionWithOffset(1, 0);
            }else {
                mRecyclerview.scrollBy(0, temp);
            }
        }
    }

    private int[] getPositionAndPos(int offset) {
        int[] values = new int[2];
        return values;
    }

    private OnListScrollListenr onListScrollListenr;
    int lastPosition;
    int lastOffset;

    public void setOnListScrollListenr(OnListScrollListenr onListScrollListenr) {
        this.onListScrollListenr = onListScrollListenr;
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;
            scrollY = layoutManager.getScrollY();
            // Only real movement (dy not 0) that setDy did not cause is passed on. Upward scrolls
            // are held back while the list is still deeper than maxScrollHeight, so the header
            // only starts to come back once the list is within the header's range.
            if (onListScrollListenr != null && dy != 0 && !isBlock) {
                if (dy < 0 && scrollY > maxScrollHeight) {
                    return;
                }
                onListScrollListenr.onListScroll(recyclerView, dx, dy);
            }
            // The title follows the first visible adapter position through getFloatTitle: position
            // 0 gives an empty title, required rows the required-section title, the other row the
            // other-section title.
            if (mIsSticky) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                topTitleDecoration.setTitle(mStrategyAdapter.getFloatTitle(pos));
            } else {
                topTitleDecoration.setTitle("");
            }

            // Clearing here limits isBlock to the one onScrolled call that follows a setDy scroll.
            if (isBlock) {
                isBlock = false;
            }
        }
    };

    /**
     * Header offset recorded by setDy while only the spacer and loading row exist; the load
     * callback replays it, and setDy resets it to 0 once applied.
     */
    int tempDy = 0;

    /**
     * Implemented by the owner to move the shared header as the user scrolls this list.
     */
    public interface OnListScrollListenr {
        void onListScroll(RecyclerView recyclerView,int dx, int dy);
    }

    public class OnHeaderClickEvent {
        public OnHeaderClickEvent(MotionEvent motionEvent) {
            this.motionEvent = motionEvent;
        }

        public MotionEvent motionEvent;
    }


    /**
     * True from a setDy scroll until the end of the next onScrolled; keeps programmatic scrolls
     * from being fed back to the owner.
     */
    boolean isBlock;


    /**
     * Called by EventBus on the main thread. Index i walks RequiredList and then OtherList as one
     * sequence, with rightPos as the index inside the list it falls in. For example, 2 required
     * and 3 other items give i from 0 to 4, and i = 3 maps to OtherList index 1. Every entry whose
     * StrategyId matches gets NewStatus 0, not just the first, and is refreshed through the outer
     * adapter if required or the nested adapter of otherViewHolder if other.
     */
    public void onEventMainThread(NewLabelUpdateEvent newLabelUpdateEvent) {
        int requireListSize = mStrategyAdapter.strategyResponse.RequiredList.size();
        for (int i = 0, size = requireListSize + mStrategyAdapter.strategyResponse.OtherList.size(); i < size; i++) {
            int rightPos;
            RequiredStrategy requiredStrategy;

            if (i < requireListSize) {
                rightPos = i;
                requiredStrategy = mStrategyAdapter.strategyResponse.RequiredList.get(rightPos);
            } else {
                rightPos = i - requireListSize;
                requiredStrategy = mStrategyAdapter.strategyResponse.OtherList.get(rightPos);
            }
            if (requiredStrategy.StrategyId == newLabelUpdateEvent.strategyId) {
                requiredStrategy.NewStatus = 0;
                if (i < requireListSize) {
                    mStrategyAdapter.notifyItemChanged(rightPos);
                } else {
                    mStrategyAdapter.otherViewHolder.otherStrategyAdapter.notifyItemChanged(rightPos);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Cancelling the request also clears mIsLoading, so a new view can start loading again
        // through onLazyLoad.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
            mIsLoading = false;
        }
    }

    /**
     * Row holder shared by two layouts: the top-level required rows and the rows inside the
     * other-strategies list. Its nested second_recyclerview gets a vertical layout with
     * transparent spacing of the page padding width between secondary items.
     */
    class RequiredViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tag)
        TextView mTvTag;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.view_container)
        View mViewContainer;
        @BindView(R.id.second_recyclerview)
        RecyclerView mRecyclerview;
        @BindView(R.id.tv_expand)
        TextView mTvExpand;
        @BindView(R.id.img_expand)
        ImageView mImgExpand;
        @BindView(R.id.view_expand)
        View mClickExpandView;
        @BindView(R.id.view_click_item)
        View mClickItemView;
        @BindView(R.id.tv_sitetag)
        TextView mTvSiteTag;
        /**
         * Divider line under the row; OtherStrategyAdapter hides it on its last row.
         */
        View mLine;


        public RequiredViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mLine = itemView.findViewById(R.id.line);
            int dividerWidth = getResources().getDimensionPixelSize(R.dimen.padding_page_l_r);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            CommonDividerDecoration commonDividerDecoration = new CommonDividerDecoration(getContext(), LinearLayoutManager.VERTICAL, dividerWidth, android.R.color.transparent);
            mRecyclerview.addItemDecoration(commonDividerDecoration);
        }

        /**
         * The title is first set as plain text. If the new label applies, it is replaced by a
         * spannable copy with two spaces and one more character, and that last character is drawn
         * as the ic_new icon. Clicking the row clears the new status locally and restores the
         * plain title before jump navigates.
         */
        public void bindData(RequiredStrategy requiredStrategy, final int position) {
            mTvTag.setText(requiredStrategy.CategoryTag);

            mTvSiteTag.setText(requiredStrategy.SiteTag);
            mTvContent.setText(requiredStrategy.Description);
            mClickItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LocalNewStatusDataUtils.isNeedShowNewLabel(requiredStrategy)) {
                        LocalNewStatusDataUtils.updateStatus(requiredStrategy);
                        mTvTitle.setText(requiredStrategy.ActionTitle);
                    }
                    jump(requiredStrategy);
                }
            });
            mTvTitle.setText(requiredStrategy.ActionTitle);
            if (LocalNewStatusDataUtils.isNeedShowNewLabel(requiredStrategy)) {
                ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.ic_new);
                SpannableString spannableString = new SpannableString(mTvTitle.getText().toString() + "  哈");
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTitle.setText(spannableString);
            }

            // A row counts as expanded when its StrategyId is a key in sparseArray. Expanded rows
            // show the container and the arrow image. Collapsed rows with secondaries show the
            // secondary count instead, e.g. "3" for three items.
            boolean isExpand = sparseArray.indexOfKey(requiredStrategy.StrategyId) >= 0;
            if (isExpand) {
                mViewContainer.setVisibility(View.VISIBLE);
            } else {
                mViewContainer.setVisibility(View.GONE);
            }
            if (requiredStrategy.Secondary != null && requiredStrategy.Secondary.size() > 0 && !isExpand) {
                mTvExpand.setText(requiredStrategy.Secondary.size() + "");
                mTvExpand.setVisibility(View.VISIBLE);
                mImgExpand.setVisibility(View.GONE);
            } else {
                mTvExpand.setVisibility(View.GONE);
                mImgExpand.setVisibility(View.VISIBLE);
            }

            // A fresh SecondaryStrategyAdapter is set on every bind, so a recycled holder always
            // lists the secondaries of its current strategy.
            if (requiredStrategy.Secondary != null && requiredStrategy.Secondary.size() > 0) {
                mRecyclerview.setVisibility(View.VISIBLE);
                bindSecondaryStrategy(requiredStrategy.Secondary);
            } else {
                mRecyclerview.setVisibility(View.GONE);
            }
        }

        /**
         * Logs a PathPageActionClick event with the action title, then opens the path detail for
         * ActionContentType 1 or the tool detail for types 2 and 3; any other type only logs.
         */
        private void jump(RequiredStrategy requiredStrategy) {
            UmengEventHandler.submitEvent(getContext(), "PathPageActionClick", "ActionName", requiredStrategy.ActionTitle);
            if (requiredStrategy.ActionContentType == 1) {
                PathDetailFragment.toHere(getContext(), requiredStrategy.StrategyId);
            } else if (requiredStrategy.ActionContentType == 2 || requiredStrategy.ActionContentType == 3) {
                ItemToolsHandler.toToolDetail(getContext(), requiredStrategy.ActionToolInfo);
            }
        }

        private void bindSecondaryStrategy(ArrayList<RequiredStrategy> strategies) {
            mRecyclerview.setAdapter(new SecondaryStrategyAdapter(strategies, mClickItemView));
        }
    }

    class SecondaryStrategyAdapter extends RecyclerView.Adapter<SecondaryViewHolder> {

        ArrayList<RequiredStrategy> secondaryNodes;
        View clickItemView;

        public SecondaryStrategyAdapter(ArrayList<RequiredStrategy> secondaryNodes, View clickItemView) {
            this.secondaryNodes = secondaryNodes;
            this.clickItemView = clickItemView;
        }

        @Override
        public SecondaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_strategy_secondary, parent, false);
            // Touches on a secondary row are passed to the parent row's click view, so pressing a
            // secondary item acts like pressing its parent strategy and fires the parent's click
            // listener. The value of that call decides whether the touch is consumed.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return clickItemView.onTouchEvent(motionEvent);
                }
            });
            return new SecondaryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SecondaryViewHolder holder, int position) {
            holder.bindData(secondaryNodes.get(position));
        }

        @Override
        public int getItemCount() {
            return secondaryNodes.size();
        }
    }

    class SecondaryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        public SecondaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(RequiredStrategy otherStrategy) {
            mTvTitle.setText("• " + otherStrategy.ActionTitle);
            mTvContent.setText(otherStrategy.Description);
        }
    }

    /**
     * Holds the blank spacer row at position 0; it binds no data.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the progress bar while loading and the refresh view after an error. StrategyAdapter
     * keeps the latest instance so the error callback of loadData can switch it.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {


        private EmptyStatusRefreshView emptyStatusRefreshView;
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            emptyStatusRefreshView = (EmptyStatusRefreshView) itemView.findViewById(R.id.view_empty);
            emptyStatusRefreshView.setOnRefreshBtnClickedListener(new EmptyStatusRefreshView.OnRefreshBtnClickedListener() {
                @Override
                public void onRefreshBtnClicked() {
                    // Switches back to the progress bar before requesting again.
                    showloadingStatus();
                    loadData();
                }
            });
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }

        public void showErrorStatus() {
            emptyStatusRefreshView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }


        public void showloadingStatus() {
            emptyStatusRefreshView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Single row listing all other strategies in a nested list. The nested list is layout-frozen,
     * so it does not scroll on its own.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.recyclerview)
        RecyclerView mRecyclerview;
        OtherStrategyAdapter otherStrategyAdapter;

        public OtherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerview.setLayoutFrozen(true);
        }

        /**
         * A new adapter is made on every bind and kept in otherStrategyAdapter, so
         * onEventMainThread can refresh the nested row that changed.
         */
        public void bindData(ArrayList<RequiredStrategy> otherStrategies) {
            otherStrategyAdapter = new OtherStrategyAdapter(otherStrategies);
            mRecyclerview.setAdapter(otherStrategyAdapter);

        }
    }


    /**
     * Sticky title band height in pixels, set in onCreateView.
     */
    int titleHeight;

    /**
     * Expanded StrategyIds as keys, with the id repeated as value. It is shared by the required
     * rows and the nested other rows, so expand state survives rebinding and recycling.
     */
    public SparseArray<Integer> sparseArray = new SparseArray<>();

    /**
     * Binds other strategies with RequiredViewHolder on the item_other_sub_strategy layout, so
     * they expand and navigate like required rows.
     */
    class OtherStrategyAdapter extends RecyclerView.Adapter<RequiredViewHolder> {

        ArrayList<RequiredStrategy> secondaryNodes;

        public OtherStrategyAdapter(ArrayList<RequiredStrategy> secondaryNodes) {
            this.secondaryNodes = secondaryNodes;
        }

        @Override
        public RequiredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RequiredViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_other_sub_strategy, parent, false));
        }

        @Override
        public void onBindViewHolder(final RequiredViewHolder holder, final int position) {
            final RequiredStrategy requiredStrategy = secondaryNodes.get(position);
            holder.bindData(requiredStrategy, position);

            // Toggles this strategy's key in sparseArray, refreshes the whole nested adapter, then
            // logs a PathPageSpreadClick event.
            holder.mClickExpandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentContainerHeight = holder.mViewContainer.getHeight();
                    if (sparseArray.indexOfKey(requiredStrategy.StrategyId) < 0) {
                        sparseArray.append(requiredStrategy.StrategyId, requiredStrategy.StrategyId);
                    } else {
                        sparseArray.remove(requiredStrategy.StrategyId);
                    }
                    notifyDataSetChanged();
                    UmengEventHandler.submitEvent(getContext(), "PathPageSpreadClick");
                }
            });

            if (position == (getItemCount() - 1)) {
            }
            // The divider line is hidden under the last nested row only.
            holder.mLine.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return secondaryNodes.size();
        }
    }

    /**
     * Draws gray gaps between rows and, on top of everything, the sticky section title band just
     * under the tabs. Colors and sizes are resolved once in the constructor, and onScrolled
     * changes the text through setTitle.
     */
    public class TopTitleDecoration extends RecyclerView.ItemDecoration {
        String title = "";
        private final int titlePadding;
        private final int titleSize;
        int dividerHeight;
        Paint textPaint;
        Paint linePaint;
        Paint backgroundPaint;
        int lineHeight;
        private ColorDrawable divider;


        public TopTitleDecoration(Context context) {
            titlePadding = UIUtils.dip2Px(context, 20);
            titleSize = UIUtils.dip2Px(context, 13);
            dividerHeight = UIUtils.dip2Px(context, 10);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(titleSize);
            textPaint.setColor(getCompactColor(R.color.text_color_tips));

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(getCompactColor(R.color.line_color));

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(getCompactColor(R.color.white));
            lineHeight = getResources().getDimensionPixelOffset(R.dimen.line_height);
            divider = new ColorDrawable(context.getResources().getColor(R.color.app_view_gray_edge));
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            if (!TextUtils.isEmpty(title)) {
                // The band starts tabs_height below the list top and is titleHeight tall, with a
                // line at its top and another at its bottom.
                int top =getResources().getDimensionPixelOffset(R.dimen.tabs_height);
                c.drawRect(0, top, parent.getWidth(), top + titleHeight, backgroundPaint);
                // The baseline is half the band height minus the average of descent and ascent,
                // which centers the text vertically. Example with a 72px band, ascent -39 and
                // descent 10: 36 - (-29 / 2) = 50.5, cast to 50, then top is added.
                int yPos = (int) ((titleHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)) + top;
                c.drawLine(0, top, parent.getWidth(), top + lineHeight, linePaint);
                c.drawText(title, titlePadding, yPos, textPaint);
                c.drawLine(0, top + lineHeight + titleHeight, parent.getWidth(), top + lineHeight + titleHeight + lineHeight, linePaint);
            }
        }

        /**
         * Paints a dividerHeight (10dp) gray band in the gap above every row except the spacer at
         * position 0; nothing is painted in the loading state. The gap itself is reserved by
         * getItemOffsets.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            if (mStrategyAdapter.isNotLoadData()) {
                return;
            }

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    continue;
                }
                // The band runs from dividerHeight above the child's top down to the top, which is
                // exactly the offset added in getItemOffsets.
                final int top = child.getTop() - dividerHeight;
                final int bottom = child.getTop();
                divider.setBounds(0, top, parent.getWidth(), bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            // The spacer and the loading state get no offset, so the spacer lines up with the
            // header and the loading row follows right after it.
            if (position == 0 || mStrategyAdapter.isNotLoadData()) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            outRect.set(0, dividerHeight, 0, 0);
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    TopTitleDecoration topTitleDecoration;

    /**
     * Maps positions to rows: 0 is the spacer. With no data, position 1 is the loading row.
     * Otherwise positions 1..RequiredList.size() are required rows, and one last row holds all
     * other strategies if OtherList is not empty. Example: 3 required and 5 other give 5 rows: the
     * spacer, required rows at 1-3 and the other row at 4.
     */
    private class StrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        StrategyResponse strategyResponse;

        public StrategyAdapter(StrategyResponse strategyResponse) {
            // A null response is replaced by an empty one, so list sizes can be read before
            // anything has loaded.
            this.strategyResponse = strategyResponse == null ? new StrategyResponse() : strategyResponse;
        }

        private static final int ITEM_TYPE_REQUIRED = 1;
        private static final int ITEM_TYPE_OTHER = 2;
        private static final int ITEM_HEAD = 3;
        private static final int ITEM_LOADING = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == ITEM_HEAD) {
                holder = new HeaderViewHolder(createHeaderView());
            } else if (viewType == ITEM_LOADING) {
                // The latest loading and other holders are kept; showErrorStatus and
                // onEventMainThread reach those rows through them.
                loadingViewHolder = new LoadingViewHolder(getActivity().getLayoutInflater().inflate(R.layout.fragment_strategy_listitem_loading, parent, false));
                holder = loadingViewHolder;
            } else if (viewType == ITEM_TYPE_REQUIRED) {
                holder = new RequiredViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_required_strategy, parent, false));
            } else {
                otherViewHolder = new OtherViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_other_strategy, parent, false));
                holder = otherViewHolder;
            }
            return holder;
        }

        /**
         * Does nothing if the loading row has not been created yet.
         */
        public void showErrorStatus() {
            if (loadingViewHolder != null) {
                loadingViewHolder.showErrorStatus();
            }
        }

        private View createHeaderView() {
            View headView = new View(getContext());
            // The spacer is StrategyItemFragment.headerHeight tall, so the first data row starts
            // below that height.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, StrategyItemFragment.headerHeight);
            headView.setLayoutParams(layoutParams);
            return headView;
        }

        LoadingViewHolder loadingViewHolder;
        OtherViewHolder otherViewHolder;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Subtracts the spacer row: adapter position 1 is RequiredList index 0.
            final int dataPos = position - 1;
            if (holder instanceof RequiredViewHolder) {
                final RequiredStrategy requiredStrategy = strategyResponse.RequiredList.get(dataPos);
                final RequiredViewHolder requiredViewHolder = (RequiredViewHolder) holder;
                requiredViewHolder.bindData(requiredStrategy, position);
                requiredViewHolder.itemView.setTag(position);
                // Toggles this strategy's key in sparseArray and refreshes only this row, leaving
                // other rows untouched, then logs PathPageSpreadClick.
                requiredViewHolder.mClickExpandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int currentContainerHeight = requiredViewHolder.mViewContainer.getHeight();
                        if (sparseArray.indexOfKey(requiredStrategy.StrategyId) < 0) {
                            sparseArray.append(requiredStrategy.StrategyId, requiredStrategy.StrategyId);
                        } else {
                            sparseArray.remove(requiredStrategy.StrategyId);
                        }
                        mStrategyAdapter.notifyItemChanged(position);
                        UmengEventHandler.submitEvent(getContext(), "PathPageSpreadClick");
                    }
                });
            } else if (holder instanceof OtherViewHolder) {
                OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
                otherViewHolder.bindData(strategyResponse.OtherList);
                otherViewHolder.itemView.setTag(dataPos);
            }

        }

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = ITEM_HEAD;
            } else if (isNotLoadData() && position == 1) {
                type = ITEM_LOADING;
            } else if (position - 1 < strategyResponse.RequiredList.size()) {
                type = ITEM_TYPE_REQUIRED;
            } else {
                type = ITEM_TYPE_OTHER;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // Example: 0 required and 4 other give 2 rows, the spacer and the single other row; 3
            // required and none other give 4.
            return isNotLoadData() ? 2/*header + loadingView*/ : strategyResponse.RequiredList.size() + 1 + (strategyResponse.OtherList.size() > 0 ? 1 : 0);
        }

        private boolean isNotLoadData() {
            // True when both lists are empty, both before the first response and after an empty
            // one.
            return (strategyResponse.OtherList.size() + strategyResponse.RequiredList.size()) == 0;
        }

        /**
         * Uses the same position rules as getItemViewType. The spacer or empty data gives an empty
         * string, which hides the sticky band; required rows get the required-section title and
         * anything later the other-section title.
         */
        public String getFloatTitle(int position) {
            String text;
            if (position == 0 || isNotLoadData()) {
                return "";
            } else if (position > 0 && (position - 1) < strategyResponse.RequiredList.size()) {
                text = "必做推荐";
            } else {
                text = "其它推荐";
            }
            return text;
        }
    }
}
