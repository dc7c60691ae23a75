/*
 * Shows the customer service chat screen once the chat login succeeds. onCreate inflates the
 * layout and starts the login through HXLoginHelper. Only the success callback calls bind, which
 * adds CustomerServiceChatFragment for the service account and clears the unread badge and the
 * conversation notification. onDestroy sets isDestroyed and cancels the login, so a callback that
 * arrives after the screen is gone does nothing.
 */
package com.welrenix.dududoctor.huanxin.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.easemob.helpdeskdemo.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;

/**
 * 客服 (RouterAddress CUSTOMERSERVICE, push type 6, HXHelper's notification): logs in to HuanXin,
 * then chats with the service account in CustomerServiceChatFragment.
 */
public class CustomerServiceActivity extends DuduDoctorBaseActivity {
    private HXLoginHelper hxLoginHelper;
    /**
     * Written by onDestroy and read by bind, because the login callback can still fire after the
     * activity is destroyed.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        hxLoginHelper = new HXLoginHelper(this);
        hxLoginHelper.loginHuanXin(new HXLoginHelper.OnLoginCompleteListener() {
            @Override
            public void onHXLoginSuccess() {
                bind(savedInstanceState);
            }
        });
    }

    private void bind(Bundle savedInstanceState) {
        if (isDestroyed) return;
        // On a restore the fragment manager re-adds any fragment it had saved.
        if (getSupportFragmentManager().findFragmentById(R.id.frag_content_container) == null) {
            CustomerServiceChatFragment chatFragment = new CustomerServiceChatFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("chatType", 1);
            bundle.putString("userId", NetConfig.CommonUrl.HX_SERVICE_USER);
            chatFragment.setArguments(bundle);
            // The login may finish after onSaveInstanceState, when a plain commit throws, so the
            // add goes through commitAllowingStateLoss.
            getSupportFragmentManager().beginTransaction().add(R.id.frag_content_container, chatFragment).commitAllowingStateLoss();
        }
        // The badge and the notification are cleared only after a successful login, because bind
        // is never reached otherwise.
        HXBadgeUtil.removeCustomServiceBadgeState(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(HXHelper.CONVERSATION_NOTIFY_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        hxLoginHelper.cancel();
    }
}
