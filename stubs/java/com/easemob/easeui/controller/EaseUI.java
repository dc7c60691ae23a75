/*
 * Stand-in for the older EaseUI copy's com.easemob.easeui.controller.EaseUI: hands on to the
 * com.easemob.huanxin.easeui copy, which the app's main version uses, so both share one chat state.
 */
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {
    public interface EaseUserProfileProvider extends com.easemob.huanxin.easeui.controller.EaseUI.EaseUserProfileProvider {
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        notifier.init(context);
        return com.easemob.huanxin.easeui.controller.EaseUI.getInstance().init(context);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        com.easemob.huanxin.easeui.controller.EaseUI.getInstance().setUserProfileProvider(userProvider);
    }
}
