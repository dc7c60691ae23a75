/*
 * Wraps a subscription in a loading dialog. onStart shows the dialog, and cancelling it
 * unsubscribes and reports onResponseCancel. onNext dismisses it before onResponseSuccess, and
 * onError dismisses it, runs ResultHandler.handleError, then onResponseError. onStart must run
 * before onNext or onError, since it creates the dialog they dismiss.
 */
package com.welrenix.dududoctor.corelib.network.retrofit.subscriber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

public abstract class RxLoadingDialogSubscribe<T> extends RxSubscribe<T> {

    private Context mContext;

    protected Dialog mLoadingDialog;

    public RxLoadingDialogSubscribe(Context context) {
        mContext = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onStart() {
        mLoadingDialog = UIUtils.showLoadingDialog(mContext);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
                onResponseCancel();
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        mLoadingDialog.dismiss();
        ResultHandler.handleError(mContext, e);
        onResponseError(e);
    }

    @Override
    public void onNext(T t) {
        // Subclasses returning true from isCancelDismiss keep the dialog up after a result and
        // must dismiss it themselves.
        if (!isCancelDismiss())
            mLoadingDialog.dismiss();
        onResponseSuccess(t);
    }

    public boolean isCancelDismiss() {
        return false;
    }
}
