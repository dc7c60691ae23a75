/*
 * Shows the user's weight records, loaded 20 per page and grouped by pregnancy week. The
 * pre-pregnancy weight and BMI arrive through arguments built by getArgs. They are sent with every
 * page request and passed on to the add-record and BMI-detail screens. convertData inserts a
 * String header whenever the week changes, comparing with the last record already in the adapter
 * so groups continue across pages. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, reloading when WeightRecordFragment posts an OnFlushUIEvent.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxShowErrorToastSubscribe;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.event.OnFlushUIEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightHistoryRecord;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.adapter.ItemWrapper;
import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class WeightHistoryFragment extends BasePageListFragment<WeightHistoryRecord, ItemWrapper>{
    private float mWeight;
    private float mBMI;

    /**
     * The keys here must match those read in onCreate.
     */
    public static Bundle getArgs(float prePregnantWeight,float bmi){
        Bundle args = new Bundle();
        args.putFloat("args_weight", prePregnantWeight);
        args.putFloat("args_bmi", bmi);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing values default to 0.
        mWeight = getArguments().getFloat("args_weight", 0);
        mBMI = getArguments().getFloat("args_bmi", 0);
        getActivity().setTitle(R.string.title_weight_history);
        setHasOptionsMenu(true);
        // The registration check prevents registering the same instance twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_weight_histroy;
    }

    @Override
    public void onAllDataDidLoad() {

    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        if(isVisible){
            if(adapter!=null && adapter.getDataSectionItemCount()==0){
                fetchData();
            }
        }
    }

    /**
     * Writes the stored BMI into the given header's tv_group using the tips_bmi_pre format. A null
     * holder is ignored.
     */
    private void bindBMI(BaseViewHolder headerViewHolder){
        if(headerViewHolder!=null){
            headerViewHolder.setText(R.id.tv_group, getString(R.string.tips_bmi_pre, mBMI));
        }
    }

    @Override
    public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper emptyViewInfo) {
        emptyViewInfo.IsShowEmptyViewBeforeInitLoading = true;
        emptyViewInfo.DrawableResOfEmpty = R.drawable.ic_image_placeholder_0;
        emptyViewInfo.DrawableResOfException = emptyViewInfo.DrawableResOfEmpty;
        emptyViewInfo.DrawableResOfInitLoading = emptyViewInfo.DrawableResOfEmpty;
        emptyViewInfo.TextResOfEmpty = R.string.tips_null;
        emptyViewInfo.TextResOfException = emptyViewInfo.TextResOfEmpty;
        emptyViewInfo.TextResOfInitLoading = R.string.tips_null;
    }

    @Override
    public void onConfigLoadMoreStatusViewInfo(LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);
        wrapper.IsShowStatusWhenAllDataDidLoad = false;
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
        // Turns on pull-to-refresh for this list.
        refreshLayout.setEnabled(true);
        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddRecord();
            }
        });
    }

    @Override
    protected BaseAdapter<ItemWrapper> setAdapter() {
        SuperAdapter adapter = new SuperAdapter<ItemWrapper>(getContext(), null) {
            // Two decimals plus a kg suffix. The convert step divides Weight by 1000, so a Weight
            // of 56250 shows as "56.25kg".
            private final String tpl = "%1$.2fkg";
            @Override
            public int getItemViewLayout(int position) {
                ItemWrapper wrapper = getItem(position);
                return wrapper.data instanceof String ? R.layout.item_weight_history_group_header
                        : R.layout.item_tv_l_r_divider_top;
            }

            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                ItemWrapper wrapper = getItem(position);
                if(wrapper.data instanceof String)
                    viewHolder.setText(R.id.tv_group,(String)wrapper.data);
                else{
                    WeightHistoryRecord record = (WeightHistoryRecord) wrapper.data;
                    viewHolder
                            .setText(R.id.tv_left, DateFormatUtil.formatTo("MM\u6708dd\u65e5", record.CreateTime*1000L))
                            .setText(R.id.tv_right, String.format(tpl, (record.Weight)/1000f));
                }
            }
        };
        return adapter;
    }

    @Override
    protected List<ItemWrapper> convertData(List<WeightHistoryRecord> data) {
        List<ItemWrapper> wrappers = new ArrayList<>();
        // Looks at the last item already shown so a page starting in the same week as the previous
        // page's end gets no second header. A header is always followed by its record, so this
        // item is a record.
        int sc = adapter.getDataSectionItemCount();
        WeightHistoryRecord pre = sc==0 ? null:(WeightHistoryRecord) adapter.getItem(sc-1).data;
        for(int i=0; i<data.size(); i++){
            WeightHistoryRecord record = data.get(i);
            // Example: weeks 12, 12, 13 produce header 12, record, record, header 13, record.
            if(pre==null){
                wrappers.add(new ItemWrapper(record.Week, String.format("\u5b55%1$d\u5468    \u8303\u56f4\uff1a%2$s", record.Week, record.BMIRange)));
            } else if(record.Week!=pre.Week)
                wrappers.add(new ItemWrapper(record.Week, String.format("\u5b55%1$d\u5468    \u8303\u56f4\uff1a%2$s", record.Week, record.BMIRange)));
            // The record wrapper's first argument is CreateTime cast to int.
            wrappers.add(new ItemWrapper((int)record.CreateTime, record));
            pre = record;
        }
        return wrappers;
    }

    @Override
    protected int setPageSize() {
        return 20;
    }

    @Override
    protected void fetchData(int index) {
        // Sends the page index and the page size of 20 with the stored weight and BMI.
        RestApi.newInstance().getWeightHistoryRecord(getPatient().UserId, mWeight, mBMI, index, setPageSize())
                .subscribe(new RxShowErrorToastSubscribe<RestApiResponse<ArrayList<WeightHistoryRecord>>>(getContext()){
                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<WeightHistoryRecord>> response) {
                        if(response==null){
                            setOnFailurePath();
                            return;
                        }
                        // Result is passed through with code 0. The base class handles paging from
                        // it.
                        setOnSuccessPath(new ResponseResultWrapper<WeightHistoryRecord>(0, response.ErrorMessage, response.Result));
                    }



                    @Override
                    public void onResponseError(Throwable error) {
                        super.onResponseError(error);
                        setOnFailurePath();
                    }
                });
    }

    private void toAddRecord(){
        WeightRecordFragment.toHere(getContext(), mWeight, mBMI, SOURCE_HISTORY_TAG);
        UmengEventHandler.submitEvent(getContext(), "WeightARPageNewClick");
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_weight_all, menu);
        // The first menu item is shown as a custom TextView action view. The view keeps the
        // MenuItem as its tag and forwards taps to onOptionsItemSelected, because with an action
        // view set, taps go to the view.
        CharSequence menuTitle = menu.getItem(0).getTitle();
        MenuItem item = menu.getItem(0);

        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.menu_textview, null);
        item.setActionView(textView);
        textView.setText(menuTitle);
        textView.setEnabled(true);
        textView.setTag(item);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected((MenuItem) v.getTag());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        if(item.getItemId() ==  R.id.action_all){
            // Opens the BMI range detail with the stored weight and BMI and reports the click.
            BMIDetailFragment.toHere(getContext(), mWeight, mBMI, false);
            UmengEventHandler.submitEvent(getContext(), "WeightARPageRangeClick");
            flag = true;
        } else
            flag = super.onOptionsItemSelected(item);
        return flag;
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. Only events whose source class is
     * WeightRecordFragment trigger a reload.
     */
    public void onEventMainThread(OnFlushUIEvent<Long> event){
        if(event.fromClass.getName() == WeightRecordFragment.class.getName())
            fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Passed to WeightRecordFragment as the source when a record is added from this list.
     */
    public static String SOURCE_HISTORY_TAG = "sourceTag_WeightHistoryFragment";
}
