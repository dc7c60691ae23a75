/*
 * Shows a pull-to-refresh list of activity banners that loads lazily, 20 items per page, and opens
 * a banner's web page when its image is tapped. Three paths set start and then call loadData:
 * showData from the pager, the pull gestures, and an ActivityNeedLoadEvent posted on EventBus. The
 * shared response listener replaces the adapter when start is 0 and appends to it otherwise.
 * isLoadingBanner is shared by all of these, and showData and the event handler check it so they
 * do not begin a second load while one is pending.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.ui.IPagerFragment;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.ActivityEntity;
import com.welrenix.patient.entity.ActivityShareEntity;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.IntentUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActivityFragment extends Fragment implements IPagerFragment {

    /**
     * Page size sent with each request, and also the threshold for deciding whether pull-up paging
     * is offered.
     */
    private static final int LENGTH = 20;

    @InjectView(R.id.listview)
    RefreshListView mListview;

    /**
     * Offset of the next request: 0 for a fresh list, or the current row count when appending.
     */
    int start;
    /**
     * True from loadData until either callback runs.
     */
    boolean isLoadingBanner;
    BannerAdapter mBannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        ButterKnife.inject(this, view);
        // Pull-down always restarts from offset 0. Pull-up continues from the rows already shown:
        // with 20 rows, it requests offset 20 and length 20.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = mBannerAdapter.getCount();
                loadData();
            }
        });

        // No pulling is allowed until the first response picks a mode.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // onCreateView can run again for the same fragment, and registering twice with EventBus
        // throws, so registration is guarded. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //-----------------------------------------------------------------------------
    // 懒加载
    //-----------------------------------------------------------------------------

    @Override
    public void showData() {
        // Loads only when idle and nothing is listed yet, so switching back to a page that already
        // has rows does not reload it.
        if(!isLoadingBanner && (mBannerAdapter == null || mBannerAdapter.getCount() <= 0)) {
            loadData();
        }
    }

    /**
     * Callers set start before calling this. The flag is raised before the request so that
     * showData and the event handler skip overlapping calls.
     */
    private void loadData() {
        isLoadingBanner = true;
        PatientRequestHandler.newInstance(getActivity()).getHomeActivityList(start, LENGTH, onResponseListener);
    }

    HttpSyncHandler.OnResponseListener<ArrayList<ActivityEntity>> onResponseListener = new HttpSyncHandler.OnResponseListener<ArrayList<ActivityEntity>>() {
        @Override
        public void onSuccess(ResponseResult<ArrayList<ActivityEntity>> result) {
            // Both callbacks clear the flag and end the refresh spinner. A null result or list
            // ends the spinner but keeps the current rows and mode.
            isLoadingBanner = false;
            if (result == null || result.mResultResponse == null) {
                mListview.onRefreshComplete();
                return;
            }
            // A fresh list gets a new adapter, which also resets the over/not-over markers. The
            // mode is chosen only here: a first page of 12 rows allows only pull-down, while 20
            // rows enables pull-up too. Appended pages leave the mode as it is.
            if(mBannerAdapter == null || start == 0)
            {
                mBannerAdapter = new BannerAdapter(result.mResultResponse);
                mListview.setAdapter(mBannerAdapter);
                if(mBannerAdapter.getCount() < LENGTH)
                {
                    mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else
                {
                    mListview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            else
            {
                mBannerAdapter.add(result.mResultResponse);
                mBannerAdapter.notifyDataSetChanged();
            }
            mListview.onRefreshComplete();
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<ActivityEntity>> errorResult) {
            isLoadingBanner = false;
            mListview.onRefreshComplete();
        }
    };

    /**
     * Posting this event on EventBus forces the list to reload from the start.
     */
    public static class ActivityNeedLoadEvent{}

    /**
     * Ignored while a load is pending. Otherwise pulling is disabled and the list shows its
     * loading state until the response sets the mode again.
     */
    public void onEventMainThread(ActivityNeedLoadEvent activityNeedLoadEvent)
    {
        if(isLoadingBanner)
        {
            return;
        }
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        start = 0;
        mListview.showLoadingStatus();
        loadData();
    }

    /**
     * Each row shows an image and a title, plus an optional section label above the first activity
     * that is not over and the first that is over.
     */
    private class BannerAdapter extends BaseAdapter {

        ArrayList<ActivityEntity> banners;
        DisplayImageOptions options;
        SimpleImageLoadingListener animateFirstListener;

        /**
         * Positions of the first row seen with IsOverdue 1 (overPos) and IsOverdue 0 (unOverPos).
         * -1 means no such row has been rendered yet.
         */
        int overPos = -1;
        int unOverPos = -1;

        public BannerAdapter(ArrayList<ActivityEntity> banners) {
            super();
            this.banners = banners;
            // A null list becomes empty, so getCount and add always work.
            if(this.banners == null)
            {
                this.banners = new ArrayList<>();
            }

            options = AsyncImageLoader.getListDisplayImageOptions(R.drawable.main_img_default)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .build();
            animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
        }

        public void add(ArrayList<ActivityEntity> banners) {
            this.banners.addAll(banners);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object getItem(int position) {
            return banners.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old views and state, so every field below, including the
            // label's visibility and the click listener, is set again on each call.
            if(convertView == null)
            {
                LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_banner,null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title2);
            final ActivityEntity homeBanner = banners.get(position);
            tvTitle2.setText(homeBanner.ActivityTitle);
            // The markers are recorded as rows are first rendered. With IsOverdue values [0,0,1,1]
            // shown in order, unOverPos is 0 and overPos is 2, so row 0 shows "not over" and row 2
            // shows "over".
            initOverPos(homeBanner.IsOverdue, position);
            if(unOverPos == position || overPos == position)
            {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(unOverPos == position ? R.string.activity_is_not_over
                        : R.string.activity_is_over);
            }else {
                tvTitle.setVisibility(View.GONE);
            }
            String url = homeBanner.ImageUrl;
            imageView.setOnClickListener(new View.OnClickListener() {
                ActivityShareEntity activityShareEntity;
                @Override
                public void onClick(View v) {
                    // A tap does nothing when BannerUrl is empty.
                    if(!TextUtils.isEmpty(homeBanner.BannerUrl))
                    {
                        activityShareEntity= new ActivityShareEntity(homeBanner.ActivityTitle,
                                homeBanner.ActivityContent, homeBanner.BannerUrl, homeBanner.ShareIcon, homeBanner.ShareContent);
                        // When IsLoginView is 1 and the session is not valid, the user is sent
                        // through the login intent, with the web page activity and its entity
                        // attached, and a toast asks them to log in. Otherwise the page opens
                        // directly.
                        if(homeBanner.IsLoginView == 1 && !LocalSessionManager.getInstance().getSession().isValid())
                        {
                            Intent intent = IntentUtils.getLoginIntent(getActivity(), ActivityWebPageActivity.class);
                            intent.putExtra(ActivityWebPageActivity.EXTRA_ENTITY, activityShareEntity);
                            startActivity(intent);
                            UIUtils.showToast(getActivity(), "请先登录");
                        }
                        else {
                            ActivityWebPageActivity.intent2Here(getActivity(), activityShareEntity);
                        }
                    }
                }
            });
            AsyncImageLoader.load(url, imageView, options, animateFirstListener);
            return convertView;
        }

        /**
         * Only the first position seen for each state is stored, and later calls leave it
         * unchanged.
         */
        private void initOverPos(int IsOverdue, int position) {
            if (overPos == -1 && IsOverdue == 1) {
                overPos = position;
            }
            if (unOverPos == -1 && IsOverdue == 0) {
                unOverPos = position;
            }
        }
    }
}
