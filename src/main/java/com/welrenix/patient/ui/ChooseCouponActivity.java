/*
 * Lets the user pick at most one coupon from their list and returns it to the caller as the
 * activity result. Coupons load from PatientRequestHandler in pages of LENGTH, with mStart as the
 * offset. Each response goes through onSuccess or onFailure, has its expired coupons removed, and
 * fills CouponAdapter. Coupons added in AddCouponDialogFragment arrive over EventBus and are
 * appended. mChoosedCoupon is the shared selection: item clicks toggle it, getView marks it, and
 * the menu button returns it.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class ChooseCouponActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<CouponsResponse>, View.OnClickListener {
    public static final String EXTRA_CHOOSED_COUPON = "EXTRA_CHOOSED_COUPON";
    /**
     * Page size for each coupon request, and the step by which mStart advances on each pull-up.
     */
    private static final int LENGTH = 20;
    @InjectView(R.id.listView_coupons)
    RefreshListView mListViewVochers;
    View mBtnSend;
    CouponAdapter mAdapter;
    int mStart;
    /**
     * The selected coupon, or null for none; it is matched against list items by CouponId, not by
     * object identity.
     */
    Coupon mChoosedCoupon;

    public static void intent2Here(Activity context, Coupon choosedCoupon, int requestCode){
        Intent intent = new Intent(context, ChooseCouponActivity.class);
        intent.putExtra(EXTRA_CHOOSED_COUPON, choosedCoupon);
        context.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        ButterKnife.inject(this);

        // Starts from the caller's current choice, which may be null.
        mChoosedCoupon = getIntent().getParcelableExtra(EXTRA_CHOOSED_COUPON);

        // Paging stays off until the first response returns a full page.
        mListViewVochers.setMode(PullToRefreshBase.Mode.DISABLED);
        mListViewVochers.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the offset before requesting the next page, for example from 0 to 20
                // for the second request of 20.
                mStart += LENGTH;
                PatientRequestHandler.newInstance(ChooseCouponActivity.this).getUserCoupon(getSession().mUserId, mStart, LENGTH, ChooseCouponActivity.this);
            }
        });
        mListViewVochers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Coupon coupon = (Coupon) parent.getAdapter().getItem(position);
                // Tapping the selected coupon again clears the choice, and tapping any other
                // coupon replaces it, so at most one coupon is selected.
                if (mChoosedCoupon != null && mChoosedCoupon.CouponId == coupon.CouponId) {
                    mChoosedCoupon = null;
                } else {
                    mChoosedCoupon = coupon;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Requests the first page, starting at offset 0.
        PatientRequestHandler.newInstance(this).getUserCoupon(getSession().mUserId, mStart, LENGTH, this);
        // Registered for AddCouponEvent until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.choose_question_user, menu);
        MenuItem item = menu.findItem(R.id.action_send);
        mBtnSend = MenuItemCompat.getActionView(item);
        ((TextView)mBtnSend.findViewById(R.id.tv_text)).setText("选择");
        mBtnSend.setOnClickListener(this);
        // The select button is enabled only when the list has coupons; onSuccess and the event
        // handler call supportInvalidateOptionsMenu so this runs again after the list changes.
        if(mAdapter != null && mAdapter.getCount() > 0){
            mBtnSend.setEnabled(true);
        }else{
            mBtnSend.setEnabled(false);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_menu_send) {
            Intent intent = new Intent();
            // The extra is null when the user cleared the selection, in which case the caller
            // receives no coupon.
            intent.putExtra(EXTRA_CHOOSED_COUPON, mChoosedCoupon);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Appends a coupon added elsewhere, creating the adapter first if no page has loaded yet;
     * unlike server pages, this coupon is not filtered by status.
     */
    public void onEventMainThread(AddCouponDialogFragment.AddCouponEvent event) {
        if (event == null || event.coupon == null) {
            return;
        }
        if(mAdapter == null) {
            mAdapter = new CouponAdapter(null);
            mListViewVochers.setAdapter(mAdapter);
        }
        mAdapter.addItem(event.coupon);
        mAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSuccess(ResponseResult<CouponsResponse> result) {
        // A result without a body is handled as a failure.
        if (result.mResultResponse == null) {
            onFailure(result);
        } else {
            if(mAdapter == null) {
                ArrayList<Coupon> coupons = filterCoupons(result.mResultResponse.Coupons);
                mAdapter = new CouponAdapter(coupons);
                mListViewVochers.setAdapter(mAdapter);
                // The full-page check uses the unfiltered count, so 20 returned with 3 expired
                // shows 17 rows but still turns on pull-up.
                if(result.mResultResponse.Coupons.size() >= LENGTH) {
                    mListViewVochers.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }else{
                ArrayList<Coupon> coupons = filterCoupons(result.mResultResponse.Coupons);
                mAdapter.addItems(coupons);
                mAdapter.notifyDataSetChanged();
            }
            // Stops the pull-up indicator whichever branch ran.
            mListViewVochers.onRefreshComplete();
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Returns a new list without status-3 coupons; a null input gives an empty list, so the
     * adapter never receives null.
     */
    private ArrayList<Coupon> filterCoupons(ArrayList<Coupon> coupons){
        ArrayList<Coupon> newCoupons;
        if (coupons == null) {
            newCoupons = new ArrayList<Coupon>();
        }else{
            newCoupons = new ArrayList<Coupon>();
            long curTime = System.currentTimeMillis();
            for(Coupon coupon : coupons){
                // status 3: expired
                if(coupon.Status != 3) {
                    newCoupons.add(coupon);
                }
            }
        }
        return newCoupons;
    }

    @Override
    public void onFailure(ResponseResult<CouponsResponse> errorResult) {
        // The failure state is shown only when nothing has loaded yet; a failed later page keeps
        // the rows already shown.
        if(mAdapter == null) {
            mListViewVochers.showFailStatus();
        }
        mListViewVochers.onRefreshComplete();
    }

    private class CouponAdapter extends BaseAdapter {
        ArrayList<Coupon> coupons;
        /**
         * A null list becomes an empty one so that addItem and addItems can append to it.
         */
        public CouponAdapter(ArrayList<Coupon> coupons) {
            this.coupons = coupons;
            if(this.coupons == null){
                this.coupons = new ArrayList<Coupon>();
            }
        }

        public void addItem(Coupon coupon) {
            this.coupons.add(coupon);
        }

        public void addItems(ArrayList<Coupon> diagnosises) {
            this.coupons.addAll(diagnosises);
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
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; recycled rows keep their
            // ViewHolder in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_choose_coupon, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Coupon coupon = getItem(position);
            // The amount shown is DenominationType divided by 100.
            viewHolder.mTvMoney.setText("￥" + coupon.DenominationType / 100);
            initTime(coupon, viewHolder.mTvTime);
            // The check icon is on only for the coupon whose CouponId equals that of the
            // selection.
            viewHolder.mImgCheck.setImageResource((mChoosedCoupon == null || mChoosedCoupon.CouponId != coupon.CouponId) ? R.drawable.ic_pay_select_off : R.drawable.ic_pay_select_on);
            return convertView;
        }
    }

    private void initTime(Coupon coupon, TextView tvTime) {
        Calendar calendar = Calendar.getInstance();
        // ExpirationTime is in seconds, and the 1000L literal makes the millisecond product a
        // long.
        calendar.setTimeInMillis(coupon.ExpirationTime * 1000L);

        // Formats the date in the device's default time zone and locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = sDateFormat.format(calendar.getTime());

        // status 3: expired, status 2: about to expire
        if (coupon.Status == 3) {
            tvTime.setText(timeStr + "\n(已过期)");
            tvTime.setTextColor(getResources().getColor(R.color.font_tip_color));
        }else if(coupon.Status == 2) {
            tvTime.setText(timeStr + "\n(即将过期)");
            tvTime.setTextColor(getResources().getColor(R.color.price_color));
        }else{
            // Any status other than 3 or 2 shows the bare date in the normal font colour.
            tvTime.setText(timeStr);
            tvTime.setTextColor(getResources().getColor(R.color.font_color));
        }
    }

    static class ViewHolder{
        @InjectView(R.id.tv_money)
        TextView mTvMoney;
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.img_check)
        ImageView mImgCheck;

        ViewHolder(View view) {
            // Binds the row's views into these fields through ButterKnife.
            ButterKnife.inject(this, view);
        }
    }
}
