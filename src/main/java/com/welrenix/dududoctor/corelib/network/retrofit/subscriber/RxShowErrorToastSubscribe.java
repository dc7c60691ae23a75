/*
 * Forwards each item to onResponseSuccess and each error to onResponseError, whose default here
 * passes the error and stored context to ResultHandler.handleError; onStart and onCompleted do
 * nothing. A subclass overriding onResponseError drops that handling unless it calls super.
 */
package com.welrenix.dududoctor.corelib.network.retrofit.subscriber;

import android.content.Context;

import com.welrenix.dududoctor.corelib.network.ResultHandler;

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

    @Override
    public void onResponseError(Throwable error) {
        ResultHandler.handleError(mContext, error);
    }
}
