/*
 * Home tab fragment that loads the index page data for the current user and status, and hands it
 * to a HeaderHandlerDispatch that fills the RecyclerView. fetchDatas is the single request path: a
 * pull-to-refresh spinner, the isRequestEnd flag and the error/empty placeholders all follow its
 * outcome. Each EventBus event and each visibility change first flushes the dispatcher and then
 * calls fetchDatas again. The dispatcher is created lazily on the first response and is driven
 * through start, stop and destroy from the fragment's lifecycle. Visibility changes also handle
 * the once-a-day status screen and notice a change in pregnancy days.
 */
package com.welrenix.dududoctor.ui.main.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.BLSRecordChanged;
import com.welrenix.dududoctor.corelib.event.OnFlushTodayFunctionEvent;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.entity.IndexFuncResponse;
import com.welrenix.dududoctor.event.OnFlushUserInfoUiEvent;
import com.welrenix.dududoctor.event.OnSportsLevelChangedEvent;
import com.welrenix.dududoctor.event.OnSportsPageTypeChangedEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.service.UpdateAndGetNextDoctorReplyService;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.main.BaseMainFragment;
import com.welrenix.dududoctor.ui.main.function.handler.HeaderHandlerDispatch;
import com.welrenix.dududoctor.ui.stagestatus.EveryDataStatusActivity;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class MainFunctionFragment extends BaseMainFragment {
    @BindView(R.id.section_exception)
    View mSectionException;
    @BindView(R.id.view_holder_null_data)
    ImageView mViewHolderNullData;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Kept from view creation because HeaderHandlerDispatch is built later, inside the first
     * network response, and needs them.
     */
    LayoutInflater inflater;
    ViewGroup container;
    private HeaderHandlerDispatch headerHandlerDispatch;
    private Dialog dialog;
    /**
     * A pull gesture does not reload data here; it opens EveryDataStatusActivity and hides the
     * spinner at once. The daily status check in onFragVisibilityChanged reuses this listener to
     * open that screen.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            EveryDataStatusActivity.toHere(getContext());
            mRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * True once a response carried a non-null Result; onStart and onFragVisibilityChanged use it
     * to decide whether a reload or a follow-up request is needed.
     */
    private boolean isDataLoaded = false;
    /**
     * False while a request is in flight, so overlapping fetchDatas calls are dropped instead of
     * queued.
     */
    private boolean isRequestEnd = true;
    @Override
    protected boolean isViewLazyLoadEnable() {
        return true;
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_function, container, false);
        this.inflater = inflater;
        this.container = container;
        ButterKnife.bind(this, view);
        // The registration check keeps a repeated lazy creation from registering the same instance
        // twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        setUpView(inflater, container);

        return view;
    }

    private void setUpView(LayoutInflater inflater, ViewGroup container) {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_view_red));
        mRefreshLayout.setProgressViewOffset(false, 0, UIUtils.dip2Px(getContext(), 24));
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRecyclerView.addItemDecoration(new FunctionDividerDecoration(getContext()));
        // Returning true consumes the touch so the refresh layout ignores it. The first touch only
        // looks up the layout manager and is consumed. After that, a pull reaches the refresh
        // layout only when item 0 is fully visible, meaning the list is scrolled to the top.
        mRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            LinearLayoutManager lm = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean enable = true;
                if(lm == null){
                    lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                }else{
                    enable = lm.findFirstCompletelyVisibleItemPosition() != 0 ?
                            true : false;
                }
                return enable;
            }
        });
    }

    @OnClick(R.id.tv_refresh)
    public void onRefreshClicked(View view){
        fetchDatas();
    }
    /**
     * Silently returns when a request is still running or the views are not bound yet. Every
     * callback sets isRequestEnd back to true and stops the spinner, so the next call can proceed.
     */
    private void fetchDatas() {
        if(isRequestEnd && mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
            isRequestEnd = false;
            Pair<Integer, Long> statusInfo = UserStatusDesc.getCurrentStatusInfo();
            // The status start time is divided by 1000, turning milliseconds into seconds for the
            // API; for example, 1500000000000 becomes 1500000000.
            RestApi.newInstance().getIndexPageData(getPatient().UserId, statusInfo.first,
                        statusInfo.second / 1000).subscribe(new Subscriber<RestApiResponse<IndexFuncResponse>>() {
                @Override
                public void onCompleted() {
                    mRefreshLayout.setRefreshing(false);
                    isRequestEnd = true;
                }

                @Override
                public void onError(Throwable e) {
                    mRefreshLayout.setRefreshing(false);
                    isRequestEnd = true;
                    ResultHandler.handleError(getContext(), e);
                    // The no-network image and exception section appear only when nothing is
                    // listed yet; if earlier data is on screen, the old list stays and the
                    // placeholders are hidden.
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter == null || adapter.getItemCount() == 0) {
                        mViewHolderNullData.setVisibility(View.VISIBLE);
                        /** 显示主页异常区域 */
                        mSectionException.setVisibility(View.VISIBLE);
                        mViewHolderNullData.setImageResource(R.drawable.ic_no_network);
                    } else {
                        mViewHolderNullData.setVisibility(View.GONE);
                        /** 隐藏主页异常区域 */
                        mSectionException.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNext(RestApiResponse<IndexFuncResponse> response) {
                    // The dispatcher is created once, on the first response, because setupView
                    // attaches the adapter to mRecyclerView.
                    if(headerHandlerDispatch == null){
                        headerHandlerDispatch = new HeaderHandlerDispatch(getContext(), mRecyclerView, inflater, container).setupView();
                    }
                    mRefreshLayout.setRefreshing(false);
                    isRequestEnd = true;
                    IndexFuncResponse indexFuncResponse = response == null? null : response.Result;
                    // A null response or a null Result still goes to bindData, but marks the data
                    // as not loaded, so the next visible state retries.
                    isDataLoaded = indexFuncResponse == null? false : true;
                    headerHandlerDispatch.bindData(indexFuncResponse);
                    mRecyclerView.scrollToPosition(0);
                    /** 隐藏主页异常区域 */
                    if (!(mSectionException.getVisibility() == View.GONE)) {
                        mSectionException.setVisibility(View.GONE);
                    }

                    /**当接口返回空数据,显示"暂无数据"的占位图*/
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if(adapter == null || adapter.getItemCount() == 0){
                        mViewHolderNullData.setVisibility(View.VISIBLE);
                        mViewHolderNullData.setImageResource(R.drawable.ic_image_placeholder_3);
                    }else{
                        if (!(mViewHolderNullData.getVisibility() == View.GONE)) {
                            mViewHolderNullData.setVisibility(View.GONE);
                        }
                    }
                    // The dialog check, the status time and the sports flag are updated only for a
                    // real result.
                    if(indexFuncResponse != null){
                        handleExceed42WeeksDialog();
                        LocalPublicConfig.getInstance().putUserStatusChangedTime(System.currentTimeMillis());
                        // The flag is true when the response has a Sports section with at least
                        // one sports day.
                        boolean hadDoneSports = indexFuncResponse.Sports != null && indexFuncResponse.Sports.SportsDaysSum > 0;
                        LocalPrivateConfig.getInstance().putBool("key_hadDoneSports", hadDoneSports);
                    }
                }
            });
        }
    }

    /**
     * Reads the flag that the last successful load stored; it is false until a load has stored it.
     */
    public static boolean isHadDoneSports(){
        return LocalPrivateConfig.getInstance().getBool("key_hadDoneSports", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.onResume();
        }
        UmengEventHandler.submitEvent(getContext(), "ArriveMainScreen");
    }

    @Override
    public void onStart() {
        super.onStart();
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.onStart();
            // 请求待回复的问题
            if(isRequestEnd && isDataLoaded && headerHandlerDispatch != null && headerHandlerDispatch.indexFuncResponse != null){
                if(headerHandlerDispatch.isDoctorReplyInfoRemoved()) {
                    DoctorReplyInfo doctorReplyInfo = headerHandlerDispatch.indexFuncResponse.WZQuestion;
                    try {
                        UpdateAndGetNextDoctorReplyService.start(getContext(), getPatient().UserId, doctorReplyInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs whether or not the dispatcher exists, so an expired status reloads the page even
        // before the first load.
        if(LocalPublicConfig.getInstance().isUserStatusExpired()){
            fetchDatas();
        }
    }

    /**
     * 用户信息更新
     * @param event
     */
    public void onEventMainThread(OnFlushUserInfoUiEvent event){
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.flush();
        }
        fetchDatas();
    }

    public void onEventMainThread(OnSportsPageTypeChangedEvent onSportsPageTypeChangedEvent){
         if(headerHandlerDispatch != null){
            headerHandlerDispatch.flush();
        }
        fetchDatas();
    }

    /**
     * 收到新的医生回复
     * @param event
     */
    public void onEventMainThread(UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyReceivedEvent event){
        if(headerHandlerDispatch != null){
            if(event.doctorReplyInfo != null){
                headerHandlerDispatch.flush(event.doctorReplyInfo);
            }else{
                // A null reply means no question is waiting, so the stored WZQuestion is cleared
                // without a flush or reload.
                headerHandlerDispatch.indexFuncResponse.WZQuestion = null;
            }

        }
    }

    public void onEventMainThread(BLSRecordChanged event){
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.flush();
        }
        fetchDatas();
    }

    public void onEventMainThread(BrochureDetailFilterActivity.OnLoadBrochureDetailEvent event){
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.onLoadBrochureDetailEvent(event.BrochureId);
        }
    }

    public void onEventMainThread(OnFlushTodayFunctionEvent event) {
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.flush();
        }
        fetchDatas();
    }

    public void onEventMainThread(OnSportsLevelChangedEvent event){
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.flush();
        }
        fetchDatas();
    }

    /**
     * -404 marks "not yet recorded"; the first visible pass only stores the current day count and
     * does not trigger a reload.
     */
    private int mPregnantDays = -404;
    @Override
    public void onFragVisibilityChanged(boolean visible) {

        if(visible){
            // Freezing the layout for 200 ms keeps the list from relayouting while the fragment
            // becomes visible. The delayed task unfreezes it, restarts the dispatcher and retries
            // a load that never succeeded.
            mRecyclerView.setLayoutFrozen(true);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setLayoutFrozen(false);
                    if(headerHandlerDispatch != null){
                        headerHandlerDispatch.onStart();
                    }
                    if(isRequestEnd && !isDataLoaded){
                        fetchDatas();
                    }
                }
            }, 200);


            //判断孕期天数是否发生变化
            int pregnantDays = UserStatusDesc.getPragnantDays();
            if(mPregnantDays == -404){
                mPregnantDays = pregnantDays;
            }
            // The page is flushed and refetched only when the count differs from the last one
            // seen, and only if data was already shown.
            if(pregnantDays != mPregnantDays){
                if(headerHandlerDispatch != null){
                    headerHandlerDispatch.flush();
                    fetchDatas();
                }
                mPregnantDays = pregnantDays;
            }
            boolean everyDayDialogShouldShow;
            long lastDialogShownTime = LocalPublicConfig.getInstance().getLong("time_everyDayStatus", 0);
            // The daily screen is due when it was never shown or was last shown on an earlier day;
            // the stored milliseconds are converted to seconds for isToday.
            if (lastDialogShownTime == 0 || !TimeUtils.isToday((int) (lastDialogShownTime / 1000))) {
                everyDayDialogShouldShow = true;
            }else{
                everyDayDialogShouldShow = false;
            }
            if(everyDayDialogShouldShow) {
                Pair<Integer, Long> currentStatusInfo = UserStatusDesc.getCurrentStatusInfo();

                // For status 2, the age derived from the status time gates the screen. Under 1
                // year, it is shown daily. From 1 to under 2 years, it is skipped when the month
                // field matches the one computed for the last shown time. At 2 or more, it is
                // skipped. The returns skip the time update, so the check runs again on the next
                // visible pass.
                if (2 == currentStatusInfo.first) {
                    int[] y_m_d = DateFormatUtil.get_Y_M_D(currentStatusInfo.second, System.currentTimeMillis());
                    if (y_m_d[0] < 2 ){
                        if(y_m_d[0] >= 1 && y_m_d[0] < 2) {
                           //大于1岁，小于两岁。需要判断今天和上次显示的是不是同一月
                           int [] last_y_m_d = DateFormatUtil.get_Y_M_D(currentStatusInfo.second, lastDialogShownTime);
                           if(last_y_m_d[1] == y_m_d[1]) {
                               return;
                           }
                        }

                    } else {
                        //大于两岁，不显示
                        return;
                    }
                }
                // Opens the status screen through the refresh listener, then records now as the
                // last shown time so it appears at most once per day.
                refreshListener.onRefresh();
                LocalPublicConfig.getInstance().putLong("time_everyDayStatus", System.currentTimeMillis());
            }
        }else{
            if(headerHandlerDispatch != null){
                headerHandlerDispatch.onStop();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.onStop();
        }
    }

    private void handleExceed42WeeksDialog() {

        // The prompt is shown only when no dialog is showing, the user has not answered before and
        // UserStatusDesc reports the 14-day excess.
        if (dialog == null || !dialog.isShowing()) {
            boolean mIsShow14Days = LocalPublicConfig.getInstance().getBool("yun_exceed_14_days", false);
            if (!mIsShow14Days) {
                boolean showExceed14Days = UserStatusDesc.isExceed14Days();
                if (showExceed14Days) {
                    dialog = DialogUtils.showCustomDialogV2(getContext(), "", "您是否已经顺利生下宝宝了，如果宝宝已经出生，记得切换到育儿状态，每天会给您推送科学实用的育儿锦囊噢",
                            1, "切换育儿", "还没生呢", false, new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirmClick(Dialog dialog, int req, int which) {
                                    // Either button stores the answered flag, so the prompt never
                                    // returns; only which == 1 opens StatusActivity with status 2.
                                    LocalPublicConfig.getInstance().putBool("yun_exceed_14_days", true);
                                    dialog.dismiss();
                                    MainFunctionFragment.this.dialog = null;
                                    if(which == 1) {
                                        StatusActivity.toHere(getContext(), 2, 0L, false);
                                    }
                                }
                            }, 1);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.onDestroy();
            // Clearing the reference makes the next response after a recreated view build a new
            // dispatcher for the new RecyclerView.
            headerHandlerDispatch = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroyView this is normally already null; the call is reached only if the view
        // teardown did not clear it.
        if(headerHandlerDispatch != null){
            headerHandlerDispatch.onDestroy();
        }
    }

    /**
     * Draws a gray 10 dp band below each item, except the first item and the last two.
     */
    private class FunctionDividerDecoration extends RecyclerView.ItemDecoration{

        private Drawable mDivider;

        private int mSize;

        public FunctionDividerDecoration(Context context) {
            mDivider = new ColorDrawable(ContextCompat.getColor(context, R.color.app_view_gray_edge));
            mSize = UIUtils.dip2Px(getContext(), 10);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // The last attached child is left out of drawing, so at most childCount - 1 dividers
            // are drawn.
            childCount --;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int childAdapterPosition = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();

                // Same skip rule as getItemOffsets, so no band is painted where no space was
                // reserved.
                if(childAdapterPosition == 0 || childAdapterPosition >= parent.getAdapter().getItemCount() - 2){
                    continue;
                }

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //忽略首个item与最后两个item的分割线
            int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

            // With 6 items, getItemCount() - 2 is 4: positions 1 to 3 get a 10 dp bottom offset,
            // and positions 0, 4 and 5 get none.
            if(childAdapterPosition == 0 || childAdapterPosition >= parent.getAdapter().getItemCount() - 2){
                outRect.set(0, 0, 0, 0);
            }else{
                outRect.set(0, 0, 0, mSize);
            }
        }
    }
}
