package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.HomeUnread;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

/**
 * 3.x 主界面：侧滑菜单（MenuFragment）与底部标签切换的各tab页（0 首页 MainDoctorScrollFragment，1 健康
 * MainTabMyQuestionFragment，2 发现 MainTabFindFragment，3 我 MainTabMeFragment），页面显示时才加载
 * （BaseMainFragment.showData）；标签上显示各页的未读数（getHomeUnreadNum 与各页发来的事件）。
 */
public class MainPagerActivity extends PatientBaseActivity implements MenuFragment.OnLogOutListener,
        HttpSyncHandler.OnResponseListener<HomeUnread> {
    /** 各tab页的类名，与底部标签顺序一致 */
    private static final String[] TAB_CLASSES = {"com.welrenix.patient.ui.MainDoctorScrollFragment",
            "com.welrenix.patient.ui.MainTabMyQuestionFragment", "com.welrenix.patient.ui.MainTabFindFragment",
            "com.welrenix.patient.ui.MainTabMeFragment"};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_health, R.id.tab_find, R.id.tab_me};
    /** MenuFragment 打开登录页时用的请求码 */
    private static final int REQUEST_LOGIN = 10;
    /** 打开时切换到的tab，-1 表示保持当前页 */
    public static final String EXTRA_TAB = "EXTRA_TAB";
    /** 打开后进入登录 */
    public static final String EXTRA_LOGIN = "EXTRA_LOGIN";
    /** 打开后退出 */
    private static final String EXTRA_EXIT = "EXTRA_EXIT";

    public ViewPager mPager;
    DrawerLayout mDrawerLayout;
    RadioGroup mRgTabs;
    CharSequence[] mTabTitles = new CharSequence[TAB_CLASSES.length];

    public static void intent2Here(Context context, int tab) {
        Intent intent = generateIntent(context);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    /**
     * 用户信息过期时回到主界面并重新登录
     */
    public static void intent2HereLogin(Context context) {
        Intent intent = generateIntent(context);
        intent.putExtra(EXTRA_LOGIN, true);
        context.startActivity(intent);
    }

    /**
     * 回到主界面并退出应用（切换服务器后）
     */
    public static void intent2HereExit(Context context) {
        Intent intent = generateIntent(context);
        intent.putExtra(EXTRA_EXIT, true);
        context.startActivity(intent);
    }

    private static Intent generateIntent(Context context) {
        Intent intent = new Intent(context, MainPagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mRgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabTitles[i] = ((RadioButton) findViewById(TAB_IDS[i])).getText();
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        // the pages keep their views (they register for events with their views and unregister when destroyed)
        mPager.setOffscreenPageLimit(TAB_CLASSES.length - 1);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt(BaseMainFragment.ARG_PARAM_POS, position);
                return Fragment.instantiate(MainPagerActivity.this, TAB_CLASSES[position], args);
            }

            @Override
            public int getCount() {
                return TAB_CLASSES.length;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mRgTabs.check(TAB_IDS[position]);
                showPage(position);
            }
        });
        mRgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        mPager.setCurrentItem(i);
                    }
                }
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new MenuFragment()).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        getMenuFragment().setmOnLogOutListener(this);
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        // 页面由ViewPager在布局时创建，之后再让当前页加载
        mPager.post(new Runnable() {
            @Override
            public void run() {
                showPage(mPager.getCurrentItem());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        // 选择的照片等交给当前页
        Fragment page = getPage(mPager.getCurrentItem());
        if (page instanceof BaseMainFragment) {
            ((BaseMainFragment) page).handleOnNewIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            finish();
            return;
        }
        int tab = intent.getIntExtra(EXTRA_TAB, -1);
        if (tab >= 0 && tab < TAB_CLASSES.length) {
            mPager.setCurrentItem(tab);
        }
        if (intent.getBooleanExtra(EXTRA_LOGIN, false)) {
            intent.removeExtra(EXTRA_LOGIN);
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 菜单从本页打开登录，结果交回菜单
        if (requestCode == REQUEST_LOGIN) {
            getMenuFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    MenuFragment getMenuFragment() {
        return (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    /** FragmentPagerAdapter 以 "android:switcher:容器id:位置" 为tag加入各页 */
    Fragment getPage(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private void showPage(int position) {
        Fragment page = getPage(position);
        if (page instanceof BaseMainFragment) {
            ((BaseMainFragment) page).showData();
        } else if (page instanceof MainDoctorScrollFragment) {
            ((MainDoctorScrollFragment) page).showData();
        }
    }

    private void loadUnread() {
        if (LocalSessionManager.getInstance().getSession().isValid()) {
            PatientRequestHandler.newInstance(this).getHomeUnreadNum(getSession().mUserId, this);
        }
    }

    private void setTabUnread(int position, int unread) {
        RadioButton tab = (RadioButton) findViewById(TAB_IDS[position]);
        tab.setText(unread > 0 ? mTabTitles[position] + " " + unread : mTabTitles[position]);
    }

    @Override
    public void onSuccess(ResponseResult<HomeUnread> result) {
        HomeUnread unread = result.mResultResponse;
        if (unread != null) {
            setTabUnread(1, unread.myQuestion);
            setTabUnread(2, unread.bbs);
            setTabUnread(3, unread.me);
        }
    }

    @Override
    public void onFailure(ResponseResult<HomeUnread> errorResult) {
    }

    public void onEventMainThread(OnUnreadNeedRefreshEvent event) {
        if (event.unread >= 0) {
            setTabUnread(1, event.unread);
        } else {
            loadUnread();
        }
    }

    public void onEventMainThread(MyUnreadNeedRefreshEvent event) {
        setTabUnread(3, event.unread);
    }

    @Override
    public void onLogOut() {
        mDrawerLayout.closeDrawers();
        for (int i = 1; i < TAB_CLASSES.length; i++) {
            setTabUnread(i, 0);
        }
        EventBus.getDefault().post(AccountStatusEvent.LOGOUT);
        mPager.setCurrentItem(0);
    }

    /**
     * 问题未读数需要刷新；unread 为对话页带回的未读数，无参时由接收方重新获取
     */
    public static class OnUnreadNeedRefreshEvent {
        public int unread = -1;

        public OnUnreadNeedRefreshEvent() {
        }

        public OnUnreadNeedRefreshEvent(int unread) {
            this.unread = unread;
        }
    }

    /**
     * "我的"页的未读数（医生、通知）已更新
     */
    public static class MyUnreadNeedRefreshEvent {
        public int unread;

        public MyUnreadNeedRefreshEvent(int unread) {
            this.unread = unread;
        }
    }
}
