/*
 * Passes results straight to onResponseSuccess and sends each error to ResultHandler.handleError
 * through onResponseError. It shows no dialog and does nothing on start or completion.
 */
package com.welrenix.dududoctor.network.retrofit.subscriber;

import android.content.Context;

import com.welrenix.dududoctor.network.ResultHandler;

/**
 * Subscribe with toast showed when subscribe error
 * @param <T>
 */
public abstract class RxShowErrorToastSubscribe<T> extends RxSubscribe<T> {
    private Context mContext;

    public RxShowErrorToastSubscribe(Context context) {
        mContext = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable e) {
        onResponseError(e);
    }

    @Override
    public void onNext(T t) {
        onResponseSuccess(t);
    }

    /**
     * A subclass that overrides this replaces the error handling unless it calls super.
     */
    @Override
    public void onResponseError(Throwable e) {
        ResultHandler.handleError(mContext, e);
    }
}
