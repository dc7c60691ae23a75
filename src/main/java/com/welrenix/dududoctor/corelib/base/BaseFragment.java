/*
 * Fragment base that forwards each OnUIUtilsListener call to its host activity, which onAttach
 * requires to implement that interface. An optional title argument, built with generateArgs, is
 * copied onto the host activity's title in onCreate. startActivity and startActivityForResult also
 * run the host's transition hook after the launch.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.welrenix.dududoctor.corelib.entity.Patient;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment implements OnUIUtilsListener {

    public static final String PARAM_TITLE = "param_title";
    /**
     * Host activity, set in onAttach. The delegating methods use it without a null check, so
     * calling them before attach throws NullPointerException. Only
     * executeTransitionWithStartActivity checks for null.
     */
    private OnUIUtilsListener mOnUIUtilsListener;


    /**
     * Puts the title under PARAM_TITLE into the given bundle, or into a new one when args is null,
     * and returns it. Any earlier title in that bundle is overwritten.
     */
    public static Bundle generateArgs(@Nullable Bundle args, String title)
    {
        if (args == null) {
            args = new Bundle();
        }
        args.putString(PARAM_TITLE, title);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach for any activity not implementing OnUIUtilsListener, so the delegating
        // methods below can rely on the field.
        if (!(activity instanceof OnUIUtilsListener)) {
            throw new IllegalArgumentException("activity must be extends DoctorBaseActivity");
        } else {
            mOnUIUtilsListener = (OnUIUtilsListener)activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty title leaves the activity's title unchanged.
        if (this.getArguments() != null) {
            String title = this.getArguments().getString(PARAM_TITLE);
            if (!TextUtils.isEmpty(title)) {
                getActivity().setTitle(title);
            }
        }
    }

    @Override
    public boolean isNetworkConnected() {
        return mOnUIUtilsListener.isNetworkConnected();
    }

    @Override
    public void toOtherActivity(Class<?> clazz) {
        mOnUIUtilsListener.toOtherActivity(clazz);
    }

    @Override
    public void toOtherActivity(Class<?> clazz, int requestCode) {
        mOnUIUtilsListener.toOtherActivity(clazz, requestCode);
    }

    @Override
    public void toOtherActivityWithAnim(Class<?> clazz,int animType) {
        mOnUIUtilsListener.toOtherActivityWithAnim(clazz, animType);
    }

    @Override
    public void toOtherActivityWithAnim(Class<?> clazz,int requestCode,int animType) {
        mOnUIUtilsListener.toOtherActivityWithAnim(clazz,requestCode,animType);
    }

    @Override
    public int getCompactColor(int colorId) {
        return mOnUIUtilsListener.getCompactColor(colorId);
    }

    @Override
    public void showToast(int msgId) {
        mOnUIUtilsListener.showToast(msgId);
    }

    @Override
    public void showToast(String message) {
        mOnUIUtilsListener.showToast(message);
    }

    @Override
    public void showError(Throwable throwable) {
        mOnUIUtilsListener.showError(throwable);
    }

    @Override
    public Dialog showLoadingDialog() {
        return mOnUIUtilsListener.showLoadingDialog();
    }

    @Override
    public void dismissDialog() {
        mOnUIUtilsListener.dismissDialog();
    }

    @Override
    public boolean isFastDoubleClick() {
        return mOnUIUtilsListener.isFastDoubleClick();
    }

    @Override
    public Patient getPatient() {
        return mOnUIUtilsListener.getPatient();
    }

    @Override
    public <T> Subscriber newSubscriberWithDialog(final Action1<? super T> onNext) {
        return mOnUIUtilsListener.newSubscriberWithDialog(onNext);
    }

    @Override
    public <T> Subscriber newSubscriber(Action1<? super T> onNext) {
        return mOnUIUtilsListener.newSubscriber(onNext);
    }

    @Override
    public CompositeSubscription getCompositeSubscription() {
        return mOnUIUtilsListener.getCompositeSubscription();
    }

    @Override
    public boolean onPreBackPressed(boolean fromHome) {
        return mOnUIUtilsListener.onPreBackPressed(fromHome);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The host's transition hook runs after the launch is requested and gets the same intent.
        // startActivityForResult below does the same.
        executeTransitionWithStartActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        executeTransitionWithStartActivity(intent);
    }

    @Override
    public void executeTransitionWithStartActivity(Intent intent) {
        // Guards calls made before onAttach has set the listener.
        if (mOnUIUtilsListener != null)
            mOnUIUtilsListener.executeTransitionWithStartActivity(intent);
    }

    @Override
    public <T extends View> T $(@IdRes int id) {
        return mOnUIUtilsListener.$(id);
    }

    @Override
    public <T extends View> T $(View view, @IdRes int id) {
        return mOnUIUtilsListener.$(view, id);
    }

}
