package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * 3.x 主界面（侧滑菜单与各个tab页）的入口：启动方式与各页之间传递的事件
 */
public class MainPagerActivity extends PatientBaseActivity {
    /** 打开时切换到的tab，-1 表示保持当前页 */
    public static final String EXTRA_TAB = "EXTRA_TAB";
    /** 打开后进入登录 */
    public static final String EXTRA_LOGIN = "EXTRA_LOGIN";

    public ViewPager mPager;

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

    private static Intent generateIntent(Context context) {
        Intent intent = new Intent(context, MainPagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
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
