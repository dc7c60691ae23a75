/*
 * Shows the session user's recharge history as a paged list. onCreate requests the first page of
 * up to 20 records, and each response arrives in onSuccess or onFailure. The first successful
 * response creates the adapter, and later ones append to it. Pull-up loading is switched on only
 * when the first page is full. Each pull-up uses the adapter's current count as the next start
 * offset, so the offset matches the rows already shown. Each row shows a title, a signed amount
 * coloured by direction, and a formatted time.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.RechargeInfo;
import com.welrenix.patient.network.PatientRequestHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 充值记录
 */
public class RechargeInfoActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<ArrayList<RechargeInfo>> {

    @InjectView(R.id.listView_rechargeinfo)
    RefreshListView mListViewRechargeinfo;

    /**
     * Start offset for the next request. It is 0 for the first page, then set to the adapter's row
     * count before each pull-up.
     */
    int mStart;
    private static final int LENGTH = 20;
    RechargeInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargeinfo);
        ButterKnife.inject(this);
        // Pulling stays off until onSuccess sees a full first page, so a short history never
        // offers a pull-up.
        mListViewRechargeinfo.setMode(PullToRefreshBase.Mode.DISABLED);
        mListViewRechargeinfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A null adapter means no page has arrived yet, so a pull-up then sends no
                // request.
                if (mAdapter == null) {
                    // do nothing
                } else {
                    // For example, after 20 rows are shown, the next request asks for up to 20
                    // rows starting at offset 20.
                    mStart = mAdapter.getCount();
                    PatientRequestHandler.newInstance(RechargeInfoActivity.this)
                            .getUserAccount(getSession().mUserId,
                                    mStart,
                                    LENGTH,
                                    RechargeInfoActivity.this);
                }
            }
        });
        PatientRequestHandler.newInstance(this).getUserAccount(getSession().mUserId, mStart, LENGTH, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<RechargeInfo>> result) {
        // On the first response the adapter is built from it. A null list becomes an empty one in
        // the adapter constructor.
        if (mAdapter == null) {
            mAdapter = new RechargeInfoAdapter(result.mResultResponse);
            mListViewRechargeinfo.setAdapter(mAdapter);
            // A page of 20 or more rows means more may exist, so pull-from-end is enabled. A first
            // page of 12 rows leaves the list unpageable.
            if (mAdapter.getCount() >= 20) {
                mListViewRechargeinfo.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            // Later pages are appended to the same list, and the view is told to redraw.
            mAdapter.addItems(result.mResultResponse);
            mAdapter.notifyDataSetChanged();
        }
        // Ends the pull animation in both branches, so the list can be pulled again.
        mListViewRechargeinfo.onRefreshComplete();
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<RechargeInfo>> errorResult) {
        // The fail state is shown only when nothing has loaded yet. A failed later page keeps the
        // rows already shown.
        if (mAdapter == null) {
            mListViewRechargeinfo.showFailStatus();
        }
        mListViewRechargeinfo.onRefreshComplete();
    }

    /**
     * Adapter over the loaded records, held in one list that grows as pages arrive.
     */
    private class RechargeInfoAdapter extends BaseAdapter {
        ArrayList<RechargeInfo> diagnosises;

        public RechargeInfoAdapter( ArrayList<RechargeInfo> result) {
            diagnosises = result;
            if (diagnosises == null) {
                diagnosises = new ArrayList<>();
            }
        }

        public void addItems( ArrayList<RechargeInfo> result) {
            // Appends in place. addAll needs a non-null list here, unlike the constructor, which
            // replaces null with an empty list.
            diagnosises.addAll(result);
        }

        @Override
        public int getCount() {
            return diagnosises.size();
        }

        @Override
        public RechargeInfo getItem(int position) {
            return diagnosises.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder viewHolder;
            // Inflates a row and tags a new holder only when no recycled row is offered. A
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rechargeinfo, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RechargeInfo diagnosis = getItem(position);
            viewHolder.mTvChargeType.setText(diagnosis.Title);
            // Type 1 gets a minus sign and any other type a plus. Money is divided by 100 before
            // formatting, so 1250 is formatted from 12.5.
            String moneyText = (diagnosis.Type == 1 ? "-" : "+") + getString(R.string.price_str2, diagnosis.Money / 100f);
            viewHolder.mTvMoney.setText(moneyText);

            // CreateTime is multiplied by 1000, so it is taken as seconds and turned into
            // milliseconds for the Calendar.
            String timeStr = getTimeStr2(diagnosis.CreateTime * 1000L);
            viewHolder.mTvTime.setText("时间：" + timeStr);
            // The colour follows the same Type rule as the sign.
            if (diagnosis.Type == 1) {
                viewHolder.mTvMoney.setTextColor(getResources().getColor(R.color.price_color));
            }else {
                viewHolder.mTvMoney.setTextColor(getResources().getColor(R.color.green));
            }
            return convertView;
        }

        /**
         * Returns true when the two millisecond times fall in different calendar months. The year
         * is compared too, so the same month in two different years counts as different.
         */
        private boolean isShowMonthBar(long last, long current) {
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(last);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(current);
            if (lastCal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR)
                    || lastCal.get(Calendar.MONTH) != currentCal.get(Calendar.MONTH)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * For a time within the current year, returns only the month number followed by a suffix;
         * 1 is added because Calendar months start at 0, so March gives 3. A time in any other
         * year gets the full date and time.
         */
        private String getTimeStr(long current) {
            String timeStr;
            Calendar nowCal = Calendar.getInstance();
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(current);
            if (nowCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
                int month = currentCal.get(Calendar.MONTH) + 1;
                timeStr = month + "月";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeStr = sdf.format(currentCal.getTime());
            }
            return timeStr;
        }

        /**
         * Formats the full date and time in the default time zone, whatever the year.
         */
        private String getTimeStr2(long current) {
            String timeStr;
            Calendar nowCal = Calendar.getInstance();
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(current);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeStr = sdf.format(currentCal.getTime());
            return timeStr;
        }

    }


    /**
     * Holds a row's three text views. ButterKnife binds them once per inflated row.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_charge_type)
        TextView mTvChargeType;
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.tv_money)
        TextView mTvMoney;
        ViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }

}
