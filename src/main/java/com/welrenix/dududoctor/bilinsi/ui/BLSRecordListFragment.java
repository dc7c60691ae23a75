/*
 * Pages through past periods: each row is a BLSPeriodResponse whose StatusList is drawn as a
 * horizontal strip of day cells. BasePageListFragment drives loading by calling fetchData(index).
 * That method asks RestApi for up to five records from a cursor and hands the outcome back through
 * setOnSuccessPath. On each row bind, BLSPeriodListAdapter builds a BLSPeriodItemAdapter and a
 * DividerItemDecoration over the same StatusList. The item adapter colors cells by status and
 * labels today, and the decoration opens gaps where the status changes. A fetch also starts when
 * the fragment becomes visible with no rows loaded.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriodResponse;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.BLSPeriodUtils;
import com.welrenix.dududoctor.bilinsi.utils.BLSStatus;
import com.welrenix.dududoctor.bilinsi.utils.BLSTags;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.baselist.CommonDividerItemDecoration;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxShowErrorToastSubscribe;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class BLSRecordListFragment extends BasePageListFragment<BLSPeriodResponse, BLSPeriodResponse> {

    private Subscription mSubscription;
    /**
     * Kept so onFragVisibilityChanged can see how many rows are loaded through getDatas.
     */
    private BLSPeriodListAdapter mBLSPeriodListAdapter;

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    @Override
    protected SuperAdapter<BLSPeriodResponse> setAdapter() {
        mBLSPeriodListAdapter = new BLSPeriodListAdapter(getContext(), new ArrayList<BLSPeriodResponse>(), R.layout.item_bls_periodlist);
        return mBLSPeriodListAdapter;
    }

    @Override
    protected List<BLSPeriodResponse> convertData(List<BLSPeriodResponse> datas) {
        // Server records already have the row type, so the list is returned unchanged.
        return datas;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        wrapper.TextResOfEmpty = R.string.tips_empty_bls_preriods;
        wrapper.DrawableResOfEmpty = R.drawable.ic_smartclass_empty;
        // Empty, initial-loading and error states all show the same empty-list text.
        wrapper.TextResOfInitLoading = wrapper.TextResOfEmpty;
        wrapper.TextResOfException = wrapper.TextResOfEmpty;
        // 10dp is converted to pixels for the screen density and used for both spacing values of
        // the row divider.
        int spacing = UIUtils.dip2Px(getContext(), 10);
        recyclerView.addItemDecoration(new CommonDividerItemDecoration(getContext(), spacing, spacing));

    }

    @Override
    protected boolean setHasFixedSize() {
        return true;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        recyclerView.removeAllViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // A fetch runs only when nothing is loaded, so returning to a filled list keeps its rows
        // instead of reloading.
        if (isVisible && mBLSPeriodListAdapter.getDatas().size() == 0) {
            fetchData();
        }
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    protected int setPageSize() {
        // Also sent as the Length parameter, so each request asks for at most 5 period records.
        return 5;
    }

    @Override
    protected void fetchData(int index) {
        // first page starts at the locally stored period number, later pages at the given index
        int periodNum = LocalBLSConfigUtils.getBLSInitInfo().PeriodNum;
        // With a stored PeriodNum of 12, index 0 requests cursor 12 and index 8 requests cursor 8.
        // An index of 0 therefore always maps to the stored value and is never sent as a cursor
        // itself.
        if (index != 0) {
            periodNum = index;
        }
        Log.e("fetchData", "index:" + index);
        Log.e("fetchData", "cursor:" + periodNum);
        RestApi.newInstance()
                .getHistoryBLSPeriodInfo(getPatient().UserId, periodNum, setPageSize())
                .subscribe(new RxShowErrorToastSubscribe<RestApiResponse<ArrayList<BLSPeriodResponse>>>
                        (getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<BLSPeriodResponse>> response) {
                        ArrayList<BLSPeriodResponse> ResultList = response.Result;
                        // Code 0 marks success and 1 failure. The error message and Result are
                        // passed along as received, so Result may be null when the call failed.
                        setOnSuccessPath(new
                                ResponseResultWrapper(response.isSuccess() ? 0 : 1, response.ErrorMessage, ResultList));
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroy();
    }

    class BLSPeriodListAdapter extends SuperAdapter<BLSPeriodResponse> {
        public BLSPeriodListAdapter(Context context, ArrayList<BLSPeriodResponse> datas, int itemLayoutResId) {
            super(context, datas, itemLayoutResId);
        }

        @Override
        public void convert(BaseViewHolder holder, int position) {
            BLSPeriodResponse item = getItem(position);
            RecyclerView recyclerView = ((RecyclerView) holder.getView(R.id.recyclerview));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BLSRecordListFragment.this.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Row views are recycled, so the tag holds the decoration added at the previous bind.
            // Removing it first keeps decorations from piling up on the nested list with each
            // rebind.
            if (recyclerView.getTag() != null) {
                recyclerView.removeItemDecoration(((RecyclerView.ItemDecoration) recyclerView.getTag()));
            }
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(item.StatusList);
            recyclerView.setTag(dividerItemDecoration);
            recyclerView.addItemDecoration(dividerItemDecoration);
            // Each bind gives the nested list a fresh layout manager and adapter built for this
            // row's StatusList.
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(new BLSPeriodItemAdapter(item.StatusList));
        }

        public List<BLSPeriodResponse> getDatas() {
            return realData;
        }
    }

    private class BLSPeriodItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<BLSPeriod> blsPeriods;
        /**
         * Computed once in the constructor, and -1 when no day is today. Since -1 never equals a
         * position, no cell then shows the today label.
         */
        private int todayPos;

        public BLSPeriodItemAdapter(ArrayList<BLSPeriod> blsPeriods) {
            this.blsPeriods = blsPeriods;
            todayPos = getTodayPos();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_bls_perioditem, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BLSPeriod blsPeriod = blsPeriods.get(position);
            // Day numbers are 1-based: the cell at position 0 shows "1".
            holder.tvNum.setText(String.valueOf((position + 1)));
            initDateTextView(holder.tvDate, blsPeriod, todayPos == position);
            initColorImageView(holder.imgColor, position, blsPeriod);
            // The heart shows only when IsLove is exactly 1. The peak mark shows only when Tags
            // equals FENGZHIRI.
            holder.imgHeart.setVisibility(blsPeriod.IsLove == 1 ? View.VISIBLE : View.GONE);
            holder.imgPeak.setVisibility(blsPeriod.Tags == BLSTags.FENGZHIRI ? View.VISIBLE : View.GONE);
        }

        private void initColorImageView(View imgColor, int position, BLSPeriod blsPeriod) {
            // The color block depends only on the day's status, not on its position.
            imgColor.setBackground(getBackground(blsPeriod.Status));
        }

        private Drawable getBackground(int status) {
            Drawable drawable;
            // Each of the four known statuses maps to a solid color. Any other value gets a white
            // fill with a 1dp black border.
            switch (status) {
                case BLSStatus.JINGQI:
                    drawable = new ColorDrawable(
                            ContextCompat.getColor(getContext(), R.color.bls_pink));
                    break;
                case BLSStatus.GANZAO:
                    drawable = new ColorDrawable(
                            ContextCompat.getColor(getContext(), R.color.bls_yellow));
                    break;
                case BLSStatus.NIANZHI:
                    drawable = new ColorDrawable(
                            ContextCompat.getColor(getContext(), R.color.bls_green));
                    break;
                case BLSStatus.SHIHUA:
                    drawable = new ColorDrawable(
                            ContextCompat.getColor(getContext(), R.color.bls_purple));
                    break;
                default:
                    drawable = new GradientDrawable();
                    ((GradientDrawable) drawable).setColor(Color.WHITE);
                    ((GradientDrawable) drawable).setStroke(UIUtils.dip2Px(getContext(), 1), Color.BLACK);
                    break;
            }
            return drawable;
        }

        private void initDateTextView(TextView tvDate, BLSPeriod blsPeriod, boolean isToday) {
            tvDate.setBackground(BLSPeriodUtils.getDrawableByStatus(getContext(), blsPeriod));
            // White text is used only on JINGQI days. Every other status uses the normal text
            // color over the background from BLSPeriodUtils.
            if (blsPeriod.Status == BLSStatus.JINGQI) {
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
            }
            // On today's cell the today label replaces the date.
            if (isToday) {
                tvDate.setText(getString(R.string.bls_today));
            } else {
                tvDate.setText(BLSPeriodUtils.getDateStr(blsPeriod.DateTime));
            }
        }

        private int getTodayPos() {
            // The first day matching today wins, and an empty list returns -1.
            for (int i = 0; i < blsPeriods.size(); i++) {
                boolean isToday = TimeUtils.isToday(blsPeriods.get(i).DateTime);
                if (isToday) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return blsPeriods.size();
        }
    }

    /**
     * Holds the views of one inflated day cell so that binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView tvDate;
        ImageView imgHeart;
        TextView imgColor;
        ImageView imgPeak;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNum = $(itemView, R.id.tv_num);
            tvDate = $(itemView, R.id.tv_date);
            imgHeart = $(itemView, R.id.img_heart);
            imgColor = $(itemView, R.id.img_color);
            imgPeak = $(itemView, R.id.img_peak);
        }
    }

    class DividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 7dp is converted to pixels when the decoration is built, using the fragment's context.
         */
        int spacing = UIUtils.dip2Px(getContext(), 7);
        ArrayList<BLSPeriod> blsPeriods;

        public DividerItemDecoration(ArrayList<BLSPeriod> blsPeriods) {
            this.blsPeriods = blsPeriods;
        }

        // space before the first item and wherever the status changes, plus after the last item
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The adapter position can be -1 while a view is being removed. Neither branch then
            // applies, so the offsets stay zero.
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            int left = 0;
            int right = 0;
            if (position == 0) {
                left = spacing;
            } else if (position > 0 && blsPeriods.size() > position) {
                BLSPeriod currentBlsPeriod = blsPeriods.get(position);
                BLSPeriod preBLSPeriod = blsPeriods.get(position - 1);
                // For statuses JINGQI, JINGQI, GANZAO, cell 0 gets a left gap, cell 1 gets none
                // and cell 2 gets a left gap.
                if (currentBlsPeriod.Status != preBLSPeriod.Status) {
                    left = spacing;
                }
                // The right gap is checked only in this branch. A one-day list therefore gets a
                // left gap at position 0 but no right gap, while in the three-day example cell 2
                // gets both.
                if (position == itemCount - 1) {
                    right = spacing;
                }
            }
            // Only horizontal offsets are set; the top and bottom stay zero.
            outRect.set(left, 0, right, 0);
        }
    }
}
