/*
 * Declares the helper operations that activities and fragments implementing it must supply: Rx
 * subscriber creation, toasts and error display, a loading dialog, network and API access, a
 * double-click guard, navigation, back-press pre-handling, subscription tracking, and access to
 * the current patient and session. There is no behavior here; every implementer provides its own.
 */
package com.welrenix.dududoctor.ui.base;

import android.app.Dialog;

import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity/Fragment中一些方法的实现，这是一些必须方法
 */
public interface OnUIUtilsListener {
    <T> Subscriber newSubscriber(Action1<? super T> onNext);
    <T> Subscriber newSubscriberWithDialog(Action1<? super T> onNext);
    void showToast(int toastId);
    void showToast(String toastString);
    void showError(Throwable e);

    Dialog showLoadingDialog();
    void dismissDialog();

    boolean isNetworkConnected();
    RestApi getRestApi();

    boolean isFastDoubleClick();

    void executeTransitionWithStartActivity();
    void toOtherActivity(Class<?> activityClass);
    void toOtherActivity(Class<?> activityClass, int requestCode);

    boolean onPreBackPressed(boolean isBackPressed);
    CompositeSubscription getCompositeSubscription();


    Patient getPatient();
    Session getSession();

    int getCompactColor(int resID);
}
