/*
 * Full-screen activity that shows the user's status for today, choosing a fragment from the status
 * code returned by UserStatusDesc.getCurrentStatusInfo. For code 3 it fetches BLS init info and
 * shows either the not-initialised fragment or the not-set-today fragment. For any other code it
 * fetches the latest message, and only codes 1 and 2 lead to StatusWithOtherTodayFragment. Every
 * fragment replaces android.R.id.content under one tag, so an existing fragment can be found and
 * reused. A BLSRecordChanged event marks the data as stale, the next onResume reloads it, and the
 * activity slides out upward when it finishes.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.BLSRecordChanged;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.ui.stagestatus.entity.LatestMessage;
import com.welrenix.dududoctor.ui.stagestatus.view.SpeedTracker;
import com.welrenix.dududoctor.ui.stagestatus.view.StatusCloseView;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

public class EveryDataStatusActivity extends DuduDoctorBaseActivity {

    /**
     * When the caller is an activity, the new screen slides in from the top while the caller stays
     * in place.
     */
    public static void toHere(Context context) {
        Intent intent = new Intent(context, EveryDataStatusActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_top, R.anim.stay);
        }
    }

    @BindView(R.id.section_wrong)
    View mSectionWrong;
    private SpeedTracker speedTracker;
    @BindView(R.id.section_mess)
    RelativeLayout mSectionMess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag, hidden action bar and hidden navigation are all applied before the
        // content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        hideNavigation();
        setContentView(R.layout.layout_dynamic_common);
        ButterKnife.bind(this);

        init();
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Must come after ButterKnife.bind, because it uses mSectionWrong.
        bindException();
    }


    private void init(){
        // The stale flag is cleared before reloading, so an event that arrives while the load runs
        // marks the data stale again.
        hasUnhandleEvent = false;
        mSectionMess.setVisibility(View.INVISIBLE);

        // pair.first is the status code that picks the branch; pair.second is divided by 1000
        // before it is sent in fetchData.
        Pair<Integer, Long> pair = UserStatusDesc.getCurrentStatusInfo();
        if (3 == pair.first) {
            checkBLSStatus();
        } else {
            fetchData(pair);
        }
    }

    private void checkBLSStatus() {
        RestApi.newInstance().getBLSInitInfo(getPatient().UserId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<BLSInitInfo>>(this){
                    @Override
                    public void onResponseSuccess(RestApiResponse<BLSInitInfo> response) {
                        mSectionWrong.setVisibility(View.GONE);
                        BLSInitInfo result = response.Result;

                        Fragment fg = findFragment();
                        // IsFirst 1 shows the not-initialised fragment, and the replace happens
                        // only if that fragment is not already shown. Otherwise an existing
                        // not-set-today fragment is rebound with the new result instead of being
                        // replaced.
                        if (1 == result.IsFirst) {
                            if (!(fg instanceof StatusWithBLSNotInitFragment)) {
                                // commitAllowingStateLoss lets the replace go through even if the
                                // response arrives after the activity state was saved, at the cost
                                // of that change not being restored.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(android.R.id.content, StatusWithBLSNotInitFragment.newInstance(),
                                                "fragment_stage")
                                        .commitAllowingStateLoss();
                            }
                        }else {
                            if (fg instanceof StatusWithBLSNotSetTodayFragment) {
                                ((StatusWithBLSNotSetTodayFragment) fg).bind(result);
                            } else {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(android.R.id.content, StatusWithBLSNotSetTodayFragment.newInstance(result),
                                                "fragment_stage")
                                        .commitAllowingStateLoss();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable ex) {
                        super.onResponseError(ex);
                        // The error section appears only when no fragment is shown, so a failed
                        // refresh leaves the previous content in place.
                        if (null == findFragment()) {
                            mSectionWrong.setVisibility(View.VISIBLE);
                        }
                        hideNavigation();
                    }
                });
    }

    private void hideNavigation() {
        DeviceUtils.hideNavigation(getWindow().getDecorView());
    }

    /**
     * Every stage fragment uses the tag "fragment_stage", so this returns whichever one is shown,
     * or null.
     */
    private Fragment findFragment() {
        return getSupportFragmentManager().findFragmentByTag("fragment_stage");
    }

    private void fetchData(final Pair<Integer, Long> pair){
        // This call uses a different RestApi class from the BLS request.
        com.welrenix.dududoctor.network.RestApi.newInstance()
                .getLatestMessage(getPatient().UserId, pair.first, pair.second / 1000)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<LatestMessage>>(this){
                    @Override
                    public void onResponseSuccess(RestApiResponse<LatestMessage> response) {
                        mSectionWrong.setVisibility(View.GONE);
                        bindUI(pair, response.Result);
                    }

                    @Override
                    public void onResponseError(Throwable ex) {
                        super.onResponseError(ex);
                        if (null == findFragment()) {
                            mSectionWrong.setVisibility(View.VISIBLE);
                        }
                        hideNavigation();
                    }
                });
    }

    private void bindUI(Pair<Integer, Long> pair, LatestMessage result) {
        // Only codes 1 and 2 produce a fragment; for any other code, success only hides the error
        // section. Unlike the BLS case, an existing StatusWithOtherTodayFragment is kept as it is
        // and not given the new result.
        if (2 == pair.first || 1 == pair.first) {
            Fragment fg = findFragment();
            if (!(fg instanceof StatusWithOtherTodayFragment)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, StatusWithOtherTodayFragment.newInstance(result), "fragment_stage")
                        .commitAllowingStateLoss();
            }
        }

    }

    /**
     * Sets up close handling for the error section and the close view; the refresh button runs
     * init again.
     */
    private void bindException() {

        SpeedTracker.Delegate delegate = new SpeedTracker.Delegate() {
            @Override
            public void canFinish() {
                finish_();
            }

            @Override
            public void onClick(View v) {
                finish_();
            }

            private void finish_() {
                EveryDataStatusActivity.this.finish();
            }
        };

        // The tracker's delegate finishes the activity on a fling (canFinish) or a click.
        speedTracker = SpeedTracker.newInstance().init(this, delegate);
        mSectionWrong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return speedTracker.onTouchEvent(event);
            }
        });
        // The close view is looked up here rather than bound as a field.
        StatusCloseView mStatusCloseView = (StatusCloseView) findViewById(R.id.status_close_view);
        mSectionWrong.findViewById(R.id.rll_empty_tv_refresh_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });
        mStatusCloseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return speedTracker.onTouchEvent(event);
            }
        });
        mStatusCloseView.setDelegate(new StatusCloseView.Delegate() {
            @Override
            public void canFinish() {
                onClick(null);
            }

            @Override
            public void onClick(View v) {
                delegate.onClick(v);
            }
        });

    }




    /**
     * Set by the event handler and cleared by init.
     */
    private boolean hasUnhandleEvent = false;
    /**
     * EventBus calls this on the main thread for each BLSRecordChanged; it only sets the flag, and
     * the reload waits for onResume.
     */
    public void onEventMainThread(BLSRecordChanged event){
        hasUnhandleEvent = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigation();
        if (hasUnhandleEvent) {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check guards the release, since the tracker is only created in bindException
        // during onCreate.
        if (null != speedTracker) {
            speedTracker.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The upward slide-out runs after every finish, including those started by the tracker or
        // the close view.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top);
    }
}
