/*
 * Contract of UI helpers that DuduDoctorBaseActivity implements: navigation with optional
 * transitions, view lookup, toasts, the loading dialog, Rx subscribers, back handling and
 * subscription cleanup.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;

import com.welrenix.dududoctor.corelib.entity.Patient;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public interface OnUIUtilsListener {
    boolean isNetworkConnected();

    void toOtherActivity(Class<?> cls);

    void toOtherActivity(Class<?> cls, int requestCode);

    /**
     * animType goes on the intent as an extra and is read by executeTransitionWithStartActivity,
     * where 1 and -1 are special and any other value uses the default slide.
     */
    void toOtherActivityWithAnim(Class<?> cls, int animType);

    void toOtherActivityWithAnim(Class<?> cls, int requestCode, int animType);

    <T extends View> T $(@IdRes int resId);

    <T extends View> T $(View layoutView, @IdRes int resId);

    int getCompactColor(int colorResId);

    void showToast(int resId);

    void showToast(String text);

    void showError(Throwable restApiError);

    Dialog showLoadingDialog();

    void dismissDialog();

    /**
     * In DuduDoctorBaseActivity this returns true within 1000 ms of the last accepted click in any
     * activity.
     */
    boolean isFastDoubleClick();

    Patient getPatient();

    <T> Subscriber newSubscriberWithDialog(Action1<? super T> onNext);

    <T> Subscriber newSubscriber(Action1<? super T> onNext);

    /**
     * 逃逸点:返回键控制权, 比如webview返回
     * @param isHome 是否actionBar返回
     * @return 等同{@link android.app.Activity#onKeyUp(int, android.view.KeyEvent)}直接响应finish
     */
    boolean onPreBackPressed(boolean isHome);

    /**
     * In DuduDoctorBaseActivity, subscriptions added here are cleared in onDestroy.
     */
    CompositeSubscription getCompositeSubscription();

    void executeTransitionWithStartActivity(Intent intent);
}
