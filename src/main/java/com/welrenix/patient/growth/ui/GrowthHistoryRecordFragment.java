/*
 * Shows the baby's growth history as a vertical paged list of GrowthRecord rows, fetched 20 at a
 * time from RestApi by the patient's user id. BasePageListFragment drives paging:
 * fetchData(pageIndex) loads one page and reports through setOnSuccessPath or setOnFailurePath,
 * and convertData passes the records through unchanged. Each row shows weight, height, head and
 * BMI values with percentiles from BabyStatusDesc, the record date and the baby's age on that
 * date. The tips menu action opens the growth introduction, and the empty and load-more views get
 * growth-specific texts and images.
 */
package com.welrenix.patient.growth.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxSubscribe;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.network.RestApi;
import com.welrenix.patient.growth.utils.BabyStatusDesc;

import java.util.List;
import java.util.Map;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * baby 的历史记录
 */
public class GrowthHistoryRecordFragment extends BasePageListFragment<GrowthRecord, GrowthRecord> {

    public static void toHere(Context context) {
        SingleFragmentActivity.openPage2(context, SingleFragmentActivity.class,
                GrowthHistoryRecordFragment.class);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_growth_history_record;
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        return lm;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        getActivity().setTitle(R.string.title_growth_history);
        // Turns on pull to refresh for this list.
        refreshLayout.setEnabled(true);

        setHasOptionsMenu(true);
        // Starts the first load during view setup, since isViewLazyLoadEnable returns false.
        fetchData();
    }

    @Override
    protected BaseAdapter<GrowthRecord> setAdapter() {
        // The adapter starts with a null list; convert fills the row for one record.
        return new SuperAdapter<GrowthRecord>(getContext(), null, R.layout.item_growth_history) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                GrowthRecord record = getItem(position);
                // Both maps are keyed by "Weight", "Height", "Head" and "Bmi"; a missing key puts
                // null text into that block.
                Map<String, String> data = BabyStatusDesc.getData(record);
                Map<String, String> percents = BabyStatusDesc.getPercent1(getPatient(), record);

                View itemView = null;

                // All four metric blocks share one layout, so the same binders look up tv_data and
                // tv_percent inside each block.
                itemView = holder.getView(R.id.item_weight);
                bindIcon(itemView, R.drawable.ic_weight_small);
                bindData(itemView, data.get("Weight"));
                bindPercent(itemView, percents.get("Weight"));

                itemView = holder.getView(R.id.item_height);
                bindIcon(itemView, R.drawable.ic_height_small);
                bindData(itemView, data.get("Height"));
                bindPercent(itemView, percents.get("Height"));

                itemView = holder.getView(R.id.item_head);
                bindIcon(itemView, R.drawable.ic_head_small);
                bindData(itemView, data.get("Head"));
                bindPercent(itemView, percents.get("Head"));

                itemView = holder.getView(R.id.item_bmi);
                bindIcon(itemView, R.drawable.ic_bmi_small);
                bindData(itemView, data.get("Bmi"));
                bindPercent(itemView, percents.get("Bmi"));

                Patient patient =getPatient();
                long gd_y_m_d;
                // The date comes from CreateTime; the L suffix makes the multiplication long, so a
                // value such as 1500000000 gives 1500000000000 without int overflow.
                TextView tvRecordDate = (TextView) ViewInject.findView(R.id.tv_date, holder.itemView);
                tvRecordDate.setText(DateFormatUtil.formatTo_yyyy_MM_dd_1(record.CreateTime * 1000L));

                //set babyAgeDay
                gd_y_m_d = BabyStatusDesc.calGrowthRecordDateBy(patient, record.RelativelyDays);
                // The first entry becomes the month line. Each later entry is followed by a
                // newline, so ["a","b","c"] gives monthText "a" and dayText "b\nc\n". When the
                // result is null, both text views are left untouched.
                String[] statusInfo = BabyStatusDesc.getBabyStatusInfoInHistory(patient, gd_y_m_d);
                if (statusInfo != null) {
                    StringBuilder sb = new StringBuilder();
                    String monthText = "";
                    String dayText = "";
                    for (int i = 0; i < statusInfo.length; i++) {
                        if (i == 0) {
                            monthText = statusInfo[i];
                        } else {
                            sb.append(statusInfo[i]);
                            sb.append("\n");
                        }
                    }
                    dayText = sb.toString();
                    holder.setText(R.id.tv_babyDayMonth, monthText);
                    holder.setText(R.id.tv_babyDayDay_1, dayText);
                }
            }

            private void bindIcon(View itemView, @DrawableRes int resId) {
            }

            // Searches only inside the given metric block, because all four blocks reuse the same
            // view ids.
            private void bindData(View itemView, String text) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_data);
                tv.setText(text);
            }

            private void bindPercent(View itemView, String percent) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_percent);
                tv.setText(percent);
            }
        };
    }

    /**
     * Server records are already the list item type, so the list is returned as is.
     */
    @Override
    protected List<GrowthRecord> convertData(List<GrowthRecord> data) {
        return data;
    }

    @Override
    protected int setPageSize() {
        // Also sent as the page-size argument of each request.
        return 20;
    }

    @Override
    protected void fetchData(int pageIndex) {
        // Success wraps the list with code 0 and an empty message for setOnSuccessPath; failure
        // first lets ResultHandler report the error, then switches the list to its failure path.
        getCompositeSubscription().add(
                RestApi.newInstance().getGrowthHistoryRecord(getPatient().UserId, setPageSize(), pageIndex)
                        .subscribe(new RxSubscribe<RestApiResponse<List<GrowthRecord>>>() {
                            @Override
                            public void onResponseSuccess(RestApiResponse<List<GrowthRecord>> response) {
                                List<GrowthRecord> growthRecords = response.Result;
                                setOnSuccessPath(new ResponseResultWrapper<>(0, "", growthRecords));
                            }

                            @Override
                            public void onResponseError(Throwable throwable) {
                                ResultHandler.handleError(getContext(), throwable);
                                setOnFailurePath();
                            }
                        })
        );
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    public void onAllDataDidLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The framework calls this because setHasOptionsMenu(true) is set during view setup; it adds
     * the tips action to the host menu.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tips_info, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_tips_info) {
            GrowthSummaryFragment.toIntroduction(getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty result shows growth_record_empty with its image, and the empty view also shows
     * before the first load with tips_null and a placeholder image.
     */
    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper wrapper) {
        super.onConfigEmptyStatusViewInfo(wrapper);
        wrapper.TextResOfInitLoading = R.string.tips_null;
        wrapper.TextResOfEmpty = R.string.growth_record_empty;
        wrapper.IsShowEmptyViewBeforeInitLoading = true;

        wrapper.DrawableResOfInitLoading = R.drawable.ic_image_placeholder_0;
        wrapper.DrawableResOfEmpty = R.drawable.ic_growth_record_empty;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        // Keeps the footer visible after the last page; the three texts cover the idle, loading
        // and all-loaded states.
        wrapper.IsShowStatusWhenAllDataDidLoad = true;
        wrapper.LayoutResOfLoadMoreStatusView = R.layout.layout_growth_loadmore_footer;
        wrapper.TextTipsOfLoadingStatus = new String[]{"加载更多", "正在加载...", "以上就是全部记录啦～"};
    }
}
