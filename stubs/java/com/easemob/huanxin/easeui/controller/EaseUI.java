/*
 * Stand-in for EaseUI's com.easemob.huanxin.easeui.controller.EaseUI: holds the app context, the
 * notifier and the user profile provider that the chat rows ask for avatars.
 */
package com.easemob.huanxin.easeui.controller;

import android.content.Context;

import com.easemob.huanxin.easeui.model.EaseNotifier;

public class EaseUI {
    /** Gives the chat the user (avatar) for a user name; the other EaseUI copy's users fit too. */
    public interface EaseUserProfileProvider {
        com.easemob.easeui.domain.EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private Context appContext;
    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Returns true once initialized (also on later calls). */
    public synchronized boolean init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            notifier.init(appContext);
        }
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
