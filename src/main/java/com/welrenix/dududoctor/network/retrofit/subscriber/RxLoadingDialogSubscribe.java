/*
 * Shows a loading dialog for the life of a subscription. The dialog opens in onStart, and
 * cancelling it unsubscribes. It is dismissed before the result reaches onResponseSuccess or the
 * error reaches onResponseError, and each error first goes through ResultHandler.handleError.
 */
package com.welrenix.dududoctor.network.retrofit.subscriber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.utils.UIUtils;

/**
 * Subscibe with a LoadingDialog
 * @param <T>
 */
public abstract class RxLoadingDialogSubscribe<T> extends RxSubscribe<T> {
    private Context mContext;

    public RxLoadingDialogSubscribe(Context context) {
        mContext = context;
    }

    private Dialog mLoadingDialog;


    @Override
    public void onStart() {
        // onStart runs before any onNext or onError, so the dialog already exists when those
        // methods dismiss it.
        mLoadingDialog = UIUtils.showLoadingDialog(mContext);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }
        });
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        mLoadingDialog.dismiss();
        ResultHandler.handleError(mContext, e);
        onResponseError(e);
    }

    @Override
    public void onNext(T t) {
        mLoadingDialog.dismiss();
        onResponseSuccess(t);
    }
}
