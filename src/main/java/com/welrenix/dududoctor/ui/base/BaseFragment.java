/*
 * Forwards every UI helper call to the host activity, which must implement OnUIUtilsListener.
 * These calls cover toasts, loading dialogs, navigation, the network check, the request handler
 * and the session. The host is captured in onAttach, so these methods work only after attachment;
 * before it, the stored listener is null. onStart and onStop also report started and stopped
 * states to ApplicationStateMonitor.
 */
package com.welrenix.dududoctor.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;

@Instrumented
public class BaseFragment extends Fragment implements OnUIUtilsListener, TraceFieldInterface{

    /**
     * Holds the host activity cast in onAttach, and each delegating method below dereferences it.
     */
    private OnUIUtilsListener mOnUIUtilsListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that does not implement OnUIUtilsListener makes onAttach throw
        // IllegalArgumentException, so the fragment cannot attach without a delegate.
        if(activity instanceof OnUIUtilsListener){
            mOnUIUtilsListener = (OnUIUtilsListener)activity;
        }else {
            throw new IllegalArgumentException("activity must be extends DoctorBaseActivity");
        }
    }

    @Override
    public boolean isNetworkConnected() {
        return mOnUIUtilsListener.isNetworkConnected();
    }

    @Override
    public void toOtherActivity(Class<?> clz) {
        mOnUIUtilsListener.toOtherActivity(clz);
    }

    @Override
    public void toOtherActivity(Class<?> clz, int requestCode) {
        mOnUIUtilsListener.toOtherActivity(clz, requestCode);
    }

    @Override
    public void showToast(int resId) {
        mOnUIUtilsListener.showToast(resId);
    }

    @Override
    public void showToast(String msg) {
        mOnUIUtilsListener.showToast(msg);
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
    public DuduDoctorRequestHandler getRequestHandler() {
        return mOnUIUtilsListener.getRequestHandler();
    }

    @Override
    public Session getSession() {
        return mOnUIUtilsListener.getSession();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the fragment's start to the monitor as an activity start, and onStop reports the
        // matching stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
