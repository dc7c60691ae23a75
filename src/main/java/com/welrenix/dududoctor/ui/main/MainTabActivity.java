/*
 * Hosts the app's four main tab fragments in a ViewPager driven by a bottom tab bar, choosing the
 * first tab and an optional sub-tab from the launch Intent. Later tab changes arrive through
 * onNewIntent or an OnChangeTabEvent on the EventBus, and both go through changeTab. On creation
 * it also starts an update check, fetches a popup campaign and logs daily activity; onDestroy
 * unregisters from the bus and recycles the update manager. Back presses are intercepted, so
 * leaving takes two presses within two seconds.
 */
package com.welrenix.dududoctor.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.adapter.BaseFragmentPagerAdapter;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.view.GlobalToast;
import com.welrenix.dududoctor.entity.ActivityResponse;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.function.MainFunctionFragment;
import com.welrenix.dududoctor.ui.main.me.MainUserCenterFragment;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassFragment;
import com.welrenix.dududoctor.ui.main.strategy.MainStrategyFragment;
import com.welrenix.dududoctor.utils.AppUpdateManager;
import com.welrenix.dududoctor.view.BottomTabBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 主页：底部四个tab，0 攻略，1 今日，2 微课，3 我的。
 * tab 由 EXTRA_TAB_INDEX 指定，微课的子tab 由 EXTRA_SUB_TAB_INDEX 指定；OnChangeTabEvent 切换tab。
 */
public class MainTabActivity extends DuduDoctorBaseActivity {
    public static final String EXTRA_TAB_INDEX = "EXTRA_TAB_INDEX";
    public static final String EXTRA_SUB_TAB_INDEX = "EXTRA_SUB_TAB_INDEX";
    /**
     * Local config key holding the time, in epoch milliseconds, of the last daily-activity report.
     */
    private static final String KEY_USER_ALIVE = "record_user_alive_time";

    /** 退出登录 */
    public static class LogoutEvent {
    }

    /** 问诊记录有变化 */
    public static class QuestionRecordEvent {
    }

    ViewPager mViewPager;
    BottomTabBar mBottomTabBar;
    private AppUpdateManager mAppUpdateManager;
    /**
     * Time of the last back press that showed the exit toast; 0 means none, so the first press
     * always only warns.
     */
    long mExitTime = 0;

    public static Intent generateIntent(Context context) {
        return new Intent(context, MainTabActivity.class);
    }

    /**
     * subTab travels as a string; getSubTab parses it back, and a missing or non-numeric value
     * means no sub-tab.
     */
    public static Intent generateIntent(Context context, int tab, String subTab) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tab);
        intent.putExtra(EXTRA_SUB_TAB_INDEX, subTab);
        return intent;
    }

    public static void jump2Here(Context context, int tab) {
        jump2Here(context, tab, null);
    }

    public static void jump2Here(Context context, int tab, String subTab) {
        Intent intent = generateIntent(context, tab, subTab);
        // Starting an activity from a non-Activity context, e.g. the application, needs a new task
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_main);
        mBottomTabBar = (BottomTabBar) findViewById(R.id.bottom_tab_bar);

        List<Pair<String, BaseMainFragment>> fragments = new ArrayList<>();
        fragments.add(Pair.<String, BaseMainFragment>create(getString(R.string.tab_main_strategy), new MainStrategyFragment()));
        fragments.add(Pair.<String, BaseMainFragment>create(getString(R.string.tab_main_function), new MainFunctionFragment()));
        fragments.add(Pair.<String, BaseMainFragment>create(getString(R.string.tab_main_smart_class), new SmartClassFragment()));
        fragments.add(Pair.<String, BaseMainFragment>create(getString(R.string.tab_main_user_center), new MainUserCenterFragment()));
        // With four pages a limit of 3 keeps every other tab alive, so switching tabs never
        // destroys and recreates a tab fragment.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), fragments));

        mBottomTabBar.setViewPagerListener(mViewPager);
        // Items must stay in the same order as the fragment list above, since the bar and the
        // pager share indexes; with no tab in the Intent, index 1 is selected.
        mBottomTabBar.setItems(new BottomTabBar.BottomTabBarItem[]{
                BottomTabBar.newTab(getString(R.string.tab_main_strategy), R.drawable.ic_main_tab_strategy),
                BottomTabBar.newTab(getString(R.string.tab_main_function), R.drawable.ic_main_tab_function),
                BottomTabBar.newTab(getString(R.string.tab_main_smart_class), R.drawable.ic_main_tab_smart_class),
                BottomTabBar.newTab(getString(R.string.tab_main_user_center), R.drawable.ic_main_tab_user_center)
        }, getIntent().getIntExtra(EXTRA_TAB_INDEX, 1));
        // Sub-tab from the launch Intent, -1 when absent, which change2SubTab ignores.
        change2SubTab(getSubTab(getIntent()));

        // Registered only after the views exist, because onEventMainThread touches the tab bar and
        // the pager.
        EventBus.getDefault().register(this);

        mAppUpdateManager = new AppUpdateManager(this);
        mAppUpdateManager.checkUpdate();
        pullActivityInfo();
        // A UserId of 0 makes userAliveLog record nothing.
        userAliveLog(getApplicationContext(), getPatient().UserId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent keeps getIntent in step with the latest launch.
        setIntent(intent);
        // Without a tab extra the current tab is kept, even when a sub-tab extra is present.
        if (intent.hasExtra(EXTRA_TAB_INDEX)) {
            changeTab(intent.getIntExtra(EXTRA_TAB_INDEX, 1), getSubTab(intent));
        }
    }

    /**
     * EventBus calls this on the main thread for each posted OnChangeTabEvent while registered,
     * i.e. between onCreate and onDestroy.
     */
    public void onEventMainThread(OnChangeTabEvent event) {
        changeTab(event.tab, event.subTabId);
    }

    private void changeTab(int tab, int subTab) {
        mBottomTabBar.setChecked(tab);
        change2SubTab(subTab);
    }

    /**
     * 只有微课tab有子tab；等tab的fragment建好后再切换
     */
    private void change2SubTab(final int subTab) {
        // Any negative value means no sub-tab was requested.
        if (subTab < 0) return;
        // Posting runs the search after the current message, giving the pager a chance to add its
        // fragments first.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Every SmartClassFragment found gets the call; other entries, including null
                // ones, fail instanceof and are skipped.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SmartClassFragment) {
                        ((SmartClassFragment) fragment).change2Tab(subTab);
                    }
                }
            }
        });
    }

    private static int getSubTab(Intent intent) {
        try {
            // "2" yields 2; null or "abc" throws NumberFormatException and yields -1.
            return Integer.parseInt(intent.getStringExtra(EXTRA_SUB_TAB_INDEX));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 弹窗活动
     */
    private void pullActivityInfo() {
        getCompositeSubscription().add(RestApi.newInstance().pullActivityInfo()
                .subscribe(new Subscriber<RestApiResponse<ActivityResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RestApiResponse<ActivityResponse> response) {
                        // The popup is set up only when the result has a non-empty PopupUrl and
                        // the activity is not finishing; errors are ignored, so a failed request
                        // shows nothing.
                        if (response.Result != null && !TextUtils.isEmpty(response.Result.PopupUrl) && !isFinishing()) {
                            ActivityController.newInstance().setUp(MainTabActivity.this, response.Result);
                        }
                    }
                }));
    }

    /**
     * 记录日活：每天最多一次
     */
    public static void userAliveLog(Context context, int userId) {
        // 0 is treated as no user, so nothing is recorded.
        if (userId != 0) {
            long lastUpdateTime = LocalPrivateConfig.getInstance().getLong(KEY_USER_ALIVE, 0);
            // This is a rolling 24 hours, not a calendar day: with the last record at 9:00 one
            // day, the next report goes out at 9:00 the following day or later.
            if (DateUtils.DAY_IN_MILLIS + lastUpdateTime <= System.currentTimeMillis()) {
                // The time is saved before the request and kept even if the request fails, so a
                // failure is not retried within the next 24 hours.
                LocalPrivateConfig.getInstance().putLong(KEY_USER_ALIVE, System.currentTimeMillis());
                // This subscription is not tied to any activity's lifecycle, and its result is
                // ignored.
                RestApi.newInstance().userAliveLog(userId).subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> response) {
                    }
                });
            }
        }
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // When isHome is false the press is consumed by exit and true is returned; otherwise the
        // base class decides.
        if (!isHome) {
            exit();
            return true;
        }
        return super.onPreBackPressed(isHome);
    }

    /**
     * 两秒内按两次返回键退出
     */
    public void exit() {
        // Example: a press at time t shows the toast; a second press at t+1500 ms finishes; one at
        // t+2500 ms warns again and restarts the two-second window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            GlobalToast.showToast(this, R.string.tip_quit_app);
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops any OnChangeTabEvent from arriving while the activity is torn
        // down.
        EventBus.getDefault().unregister(this);
        mAppUpdateManager.recycle();
        super.onDestroy();
    }
}
