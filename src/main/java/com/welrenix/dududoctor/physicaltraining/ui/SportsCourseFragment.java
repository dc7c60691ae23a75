/*
 * Shows a paged list of training records for one pregnancy day and sports level, under a header
 * view that describes that day's course. newInstance packs the course detail, day and level into
 * arguments. setUpViewBeforeSetAdapter reads them back, inflates and binds the header, forwards
 * the running scroll offset to the host activity, and registers with EventBus. fetchData loads
 * each page into the base class and rebinds the header count. An OnTrainingRecordEvent adds a
 * single extra header row for the new record, and onDestroyView undoes the EventBus registration.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxShowErrorToastSubscribe;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.entity.ActionDescription;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.event.OnTrainingRecordEvent;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.view.SportsCourseHeaderView;
import com.welrenix.dududoctor.physicaltraining.view.SportsMotionListView;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 孕期运动历程
 */
public class SportsCourseFragment extends BasePageListFragment<TrainingRecord, TrainingRecord> {
    private SportsCourseHeaderView sportsCourseHeaderView;
    private ActionsResponse sportsDetail;
    private int days;//孕几天
    private int userSportsLevel;//运动等级
    /**
     * Running vertical offset of the list, built by adding every dy from onScrolled; scrolling
     * down 120 and then up 40 leaves 80.
     */
    int scrollY;
    /**
     * Set in onAttach only when the host activity implements the interface; while it is null,
     * scroll updates are dropped.
     */
    OnRecyclerViewedScrollListener onRecyclerViewedScrollListener;

    /**
     * Row built for the latest OnTrainingRecordEvent. It is kept so the next event can remove it
     * before adding a new one, which leaves at most one such row.
     */
    private BaseViewHolder faultRecordHolder;

    /**
     * Receives the running scroll offset together with the header's title margin, which the host
     * uses as the distance over which to react.
     */
    public interface OnRecyclerViewedScrollListener {
        void onRecyclerViewScrolled(int scrollY, int validScrollY);
    }

    /**
     * The keys written here must match those read in setUpViewBeforeSetAdapter. Arguments set this
     * way are restored by the framework when the fragment is recreated.
     */
    public static SportsCourseFragment newInstance(ActionsResponse sportsDetail, int days, int userSportsLevel) {
        SportsCourseFragment sportsCourseFragment = new SportsCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sportsDetail", sportsDetail);
        bundle.putInt("days", days);
        bundle.putInt("userSportsLevel", userSportsLevel);
        sportsCourseFragment.setArguments(bundle);
        return sportsCourseFragment;
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        super.setUpViewBeforeSetAdapter();
        // The fragment must be built with newInstance; otherwise getArguments() returns null and
        // these reads throw.
        sportsDetail = getArguments().getParcelable("sportsDetail");
        days = getArguments().getInt("days");
        userSportsLevel = getArguments().getInt("userSportsLevel");
        sportsCourseHeaderView = (SportsCourseHeaderView) LayoutInflater
                .from(getContext())
                .inflate(R.layout.sports_course_header, recyclerView, false);
        // Binds the header with a count of 0 before any page has loaded. The interceptor blocks
        // motion item clicks while the hosting SportsPregnantCourseActivity reports a download in
        // progress, and never blocks under any other host.
        sportsCourseHeaderView.bind(sportsDetail, days, 0, new SportsMotionListView.OnItemClickInterceptor() {
            @Override
            public boolean intercept() {
                Activity activity = getActivity();
                if (activity instanceof SportsPregnantCourseActivity) {
                    return ((SportsPregnantCourseActivity) activity).isDownloading();
                }
                return false;
            }
        });
        adapter.addHeaderView(sportsCourseHeaderView);
        // Read once at setup and passed unchanged with every scroll callback.
        final int validScrollY = sportsCourseHeaderView.getTitleMarginTop();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (onRecyclerViewedScrollListener != null) {
                    onRecyclerViewedScrollListener.onRecyclerViewScrolled(scrollY, validScrollY);
                }
            }
        });
        // The guard stops a second registration when the view is set up again, since EventBus
        // throws on double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnRecyclerViewedScrollListener) {
            onRecyclerViewedScrollListener = (OnRecyclerViewedScrollListener) activity;
        }
    }

    /**
     * Binds a TrainingRecord into the item_sports_course layout. bindItem is public so the event
     * handler can fill a header row built from the same layout.
     */
    private static class TrainingRecordAdapter extends SuperAdapter<TrainingRecord> {

        public TrainingRecordAdapter(Context context, List data) {
            super(context, data);
        }

        public TrainingRecordAdapter(Context context, List data, int itemLayoutResId) {
            super(context, data, itemLayoutResId);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, int i) {
            TrainingRecord userPregnantJourney = getItem(i);
            bindItem(baseViewHolder, userPregnantJourney);
        }

        public void bindItem(BaseViewHolder baseViewHolder, TrainingRecord userPregnantJourney) {
            // Converts the duration sum from seconds to whole minutes, rounding half up: 150
            // becomes 2.5 and then 3, while 89 becomes 1.48 and then 1.
            int durMinute = Math.round(userPregnantJourney.NowSportsDurationSum / 60F);
            baseViewHolder.setText(R.id.tvNickName, StringUtils.hideMobileNoWithMid(userPregnantJourney.NickName))
                    .setText(R.id.tvContent, String.format(Locale.getDefault(),
                            "本次完成%1d个动作，%2d分钟", userPregnantJourney.NowSportsSum, durMinute))
                    .setText(R.id.tvRate, rateInfo(userPregnantJourney));
            ImageLoader.newInstance(mContext).loadWithCircle(
                    (ImageView) baseViewHolder.getView(R.id.imgAvatar),
                    userPregnantJourney.Head,
                    R.drawable.ic_avatar_guest_holder_foruser);
        }

        /**
         * Builds the heart rate text, a dot separator and the feelings text, and colours only the
         * feelings segment red.
         */
        private Spannable rateInfo(TrainingRecord userPregnantJourney) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            Spannable spannable = new SpannableString(String.format(Locale.getDefault(),
                    "完成时心率：%d次/60''", userPregnantJourney.NowSecondHeartRate));
            ssb.append(spannable);
            spannable = new SpannableString("  ·  ");
            ssb.append(spannable);
            spannable = new SpannableString(userPregnantJourney.feelings());
            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_view_red)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.append(spannable);
            return ssb;
        }
    }


    @Override
    protected BaseAdapter<TrainingRecord> setAdapter() {
        // The adapter starts with no data; the base page-list class fills it as pages arrive.
        return new TrainingRecordAdapter(getContext(), null, R.layout.item_sports_course);
    }

    @Override
    protected List<TrainingRecord> convertData(List<TrainingRecord> datas) {
        // Passes pages through unchanged, because the fetched type and the displayed type are both
        // TrainingRecord.
        return datas;
    }

    @Override
    protected int setPageSize() {
        // Used both by the base class and as the page size argument in fetchData.
        return 10;
    }

    @Override
    protected void fetchData(final int what) {
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // The base class's what value is passed as the page argument, together with this
        // fragment's day and level.
        RestApi.newInstance().getUserPregnantDaysSportsJourneyList(userId, days, userSportsLevel, what, setPageSize())
                .subscribe(new RxShowErrorToastSubscribe<RestApiResponse<List<TrainingRecord>>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<List<TrainingRecord>> response) {
                        // Wraps the result with code 0 and an empty message so the base class's
                        // success path appends it.
                        setOnSuccessPath(new ResponseResultWrapper<>(0, "", response.Result));
                        // The header count is the total of all pages loaded so far.
                        sportsCourseHeaderView.bind(sportsDetail, adapter.getDataSectionItemCount());
                        // The empty view is hidden after every successful response, even when the
                        // page comes back empty.
                        sectionEmptyView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        super.onResponseError(e);
                        // super shows the error toast first; setOnFailurePath then lets the base
                        // class handle the failed page.
                        setOnFailurePath();
                    }
                });
    }

    @Override
    public void onAllDataDidLoad() {

    }

    /**
     * 运动主页标题
     */
    public String getTitle() {
        // Compares the course's pregnancy day with the user's current day. When they match it
        // returns the "孕N天运动课程" title; otherwise it returns the fixed "明日课程预告" text. It needs
        // sportsDetail, so it must only be called after setUpViewBeforeSetAdapter.
        ActionDescription sportsInfo = sportsDetail.SportsInfo;
        boolean isSameDay = sportsInfo.PregnantDays == UserStatusDesc.getPragnantDays();
        String tips = String.format(Locale.getDefault(), "孕%d天运动课程", isSameDay ? sportsInfo.PregnantDays : sportsInfo.PregnantDays + 1);
        return isSameDay ? tips : "明日课程预告";
    }

    /**
     * EventBus calls this on the main thread. It fills the record's nickname and avatar from the
     * current patient, replaces any earlier record row with a new header row, binds the record,
     * and rebinds the header count.
     */
    public void onEventMainThread(OnTrainingRecordEvent event) {
        Patient patient = getPatient();
        TrainingRecord record = event.record;
        record.NickName = patient.NickName;
        record.Head = patient.Head;
        TrainingRecordAdapter tra = ((TrainingRecordAdapter) adapter);
        if (faultRecordHolder != null)
            tra.removeHeaderView(faultRecordHolder.itemView);
        // mRootView is passed only so the inflated row gets layout params; attachToRoot is false
        // because the adapter adds the row itself.
        faultRecordHolder= new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_sports_course, (ViewGroup) mRootView, false));
        tra.addHeaderView(faultRecordHolder.itemView);
        tra.bindItem(faultRecordHolder, record);
        sportsCourseHeaderView.bind(sportsDetail, adapter.getDataSectionItemCount());
        sectionEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in setUpViewBeforeSetAdapter, so events stop arriving
            // once the view is gone.
            EventBus.getDefault().unregister(this);
        }
    }
}
