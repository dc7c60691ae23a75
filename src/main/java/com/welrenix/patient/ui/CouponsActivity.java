/*
 * Lists the user's coupons page by page and lets the user add one. loadData requests LENGTH
 * coupons from mStart, and onSuccess builds the adapter on the first page or appends later pages,
 * then posts the total count as CouponsEvent. Pull-up paging turns on only when the first page is
 * full, and each pull sets mStart to the current row count. An AddCouponEvent from the add dialog
 * clears the adapter and offset so the list reloads from the start. The activity stays registered
 * on EventBus from onCreate until onDestroy, which also cancels its pending request.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.welrenix.patient.entity.Coupon;
import com.welrenix.patient.entity.CouponsResponse;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CouponsActivity extends PatientBaseActivity implements
        HttpSyncHandler.OnResponseListener<CouponsResponse> {

    /**
     * Page size; a first page with at least this many coupons turns on pull-up loading.
     */
    private static final int LENGTH = 20;
    /**
     * Offset of the next request; 0 for the first page or after a reset.
     */
    int mStart;

    @InjectView(R.id.listView_vochers)
    RefreshListView mListViewVochers;
    @InjectView(R.id.view_add_voucher)
    View mViewAddVoucher;

    /**
     * Null until the first successful page; onSuccess and onFailure use null to tell a first load
     * from a later page.
     */
    CouponAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        ButterKnife.inject(this);

        // Pull is disabled until onSuccess sees a full first page.
        mListViewVochers.setMode(PullToRefreshBase.Mode.DISABLED);
        mListViewVochers.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (mAdapter != null) {
                    // The next start is the current count. With 20 rows loaded, the
                    // request starts at 20.
                    mStart = mAdapter.getCount();
                    loadData();
                }
            }
        });

        mViewAddVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCouponDialogFragment addCouponDialogFragment = new AddCouponDialogFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                addCouponDialogFragment.show(fragmentTransaction, null);
            }
        });

        loadData();

        // Registered after the first request is sent, so a response cannot arrive before this line
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    private void loadData() {
        PatientRequestHandler.newInstance(this)
                .getUserCoupon(getSession().mUserId, mStart, LENGTH, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the request registered with this listener so no response reaches the destroyed
        // activity.
        PatientRequestHandler.newInstance(this).cancelRequest(this);
    }

    public void onEventMainThread(AddCouponDialogFragment.AddCouponEvent addCouponEvent) {
        if (addCouponEvent != null && addCouponEvent.coupon != null) {
            // Dropping the adapter makes the next onSuccess build a new one from page one instead
            // of appending.
            mAdapter = null;
            mStart = 0;
            mListViewVochers.showLoadingStatus();
            mListViewVochers.setMode(PullToRefreshBase.Mode.DISABLED);
            // Asks the account page to reload, since adding a coupon changes the account.
            EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
            loadData();
        }
    }


    @Override
    public void onSuccess(ResponseResult<CouponsResponse> result) {
        if (result.mResultResponse != null && result.mResultResponse.Coupons != null) {
            if (mAdapter == null) {
                mAdapter = new CouponAdapter(result.mResultResponse.Coupons);
                mListViewVochers.setAdapter(mAdapter);
                // A first page shorter than LENGTH means no more pages, so pull stays disabled;
                // e.g. 12 coupons keep it off, 20 turn it on.
                if (result.mResultResponse.Coupons.size() >= LENGTH) {
                    mListViewVochers.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            } else {
                mAdapter.addItems(result.mResultResponse.Coupons);
                mAdapter.notifyDataSetChanged();
            }
            // Count from the response, not the rows loaded so far, is what listeners receive.
            EventBus.getDefault().post(new CouponsEvent(result.mResultResponse.Count));
            mListViewVochers.onRefreshComplete();
        } else {
            // A response without a coupon list is handled like a failed request.
            onFailure(result);
        }
    }

    @Override
    public void onFailure(ResponseResult<CouponsResponse> errorResult) {
        // The fail screen replaces only an empty list; after a paging failure the loaded rows stay
        // and only the refresh spinner stops.
        if (mAdapter == null) {
            mListViewVochers.showFailStatus();
        }
        mListViewVochers.onRefreshComplete();
    }

    private class CouponAdapter extends BaseAdapter {
        ArrayList<Coupon> coupons;

        public CouponAdapter(ArrayList<Coupon> coupons) {
            // Keeps the given list itself, so addItems appends into the first response's list;
            // null becomes an empty list.
            this.coupons = coupons;
            if (this.coupons == null) {
                this.coupons = new ArrayList<Coupon>();
            }
        }

        public void addItem(Coupon diagnosis) {
            // Inserts at the top rather than the end.
            coupons.add(0, diagnosis);
        }

        public void addItems(ArrayList<Coupon> diagnosises) {
            if (diagnosises != null)
                coupons.addAll(diagnosises);
        }

        public int getValidCount() {
            int count = 0;
            // Counts every coupon whose Status is not 3.
            if (coupons == null || coupons.size() == 0) {
                return 0;
            }
            // Status 3 means expired
            for (Coupon coupon : coupons) {
                if (coupon.Status != 3) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Coupon getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_coupon, null);
                holder = new ViewHolder(convertView);
                // The holder rides in the row's tag so recycled rows skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Coupon coupon = getItem(position);
            // Integer division, so an amount of 1550 shows as 15 and the remainder is dropped.
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.price_str4, coupon.DenominationType / 100));
            // Shows the first character of the formatted price at 14dip.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvMoney.setText(spannableString);
            Calendar cal = Calendar.getInstance();
            // ExpirationTime is in seconds; the long literal keeps the multiply from overflowing
            // int.
            cal.setTimeInMillis(coupon.ExpirationTime * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf.format(cal.getTime());
            holder.mTvTime.setText("有效期：" + currentDate);
            // Status 3: expired, 2: about to expire
            if (coupon.Status == 3) {
                holder.mTvTimeTip.setText("已经过期");
                holder.mTvTimeTip.setTextColor(getResources().getColor(R.color.font_tip_color));
                holder.mTvMoney.setTextColor(getResources().getColor(R.color.price_color_30));
            } else if (coupon.Status == 2) {
                holder.mTvTimeTip.setText("即将过期");
                holder.mTvTimeTip.setTextColor(getResources().getColor(R.color.price_color));
                holder.mTvMoney.setTextColor(getResources().getColor(R.color.price_color));
            } else {
                // Divides by milliseconds per day, 86,400,000, truncating; 36 hours left shows 1,
                // and under a day shows 0.
                long betweenDays = (cal.getTimeInMillis() - System.currentTimeMillis()) / (1000 * 3600 * 24);
                holder.mTvTimeTip.setText(betweenDays + "天后过期");
                holder.mTvTimeTip.setTextColor(getResources().getColor(R.color.font_tip_color));
                holder.mTvMoney.setTextColor(getResources().getColor(R.color.price_color));
            }
            return convertView;
        }

        /**
         * Sets the same date and tip text as getView, but colors the fallback tip with font_color
         * and leaves the amount's color alone.
         */
        private void initTime(Coupon coupon,
                              TextView tvTimeStart, TextView tvTimeTip) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(coupon.ExpirationTime * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf.format(cal.getTime());
            tvTimeStart.setText("有效期：" + currentDate);
            if (coupon.Status == 3) {
                tvTimeTip.setText("已经过期");
                tvTimeTip.setTextColor(getResources().getColor(R.color.font_tip_color));
            } else if (coupon.Status == 2) {
                tvTimeTip.setText("即将过期");
                tvTimeTip.setTextColor(getResources().getColor(R.color.price_color));
            } else {
                long betweenDays = (cal.getTimeInMillis() - System.currentTimeMillis()) / (1000 * 3600 * 24);
                tvTimeTip.setText(betweenDays + "天后过期");
                tvTimeTip.setTextColor(getResources().getColor(R.color.font_color));
            }
        }
    }

    /**
     * Holds one coupon row's views, bound by ButterKnife from the row view.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_money)
        TextView mTvMoney;

        @InjectView(R.id.tv_time)
        TextView mTvTime;

        @InjectView(R.id.tv_time_tip)
        TextView mTvTimeTip;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Posted after each successful page with the response's total coupon count.
     */
    public class CouponsEvent {
        public int couponsCount;

        public CouponsEvent(int couponsCount) {
            this.couponsCount = couponsCount;
        }
    }
}
