/*
 * Adapts an RxJava Subscriber to two callbacks: each emitted item goes to onResponseSuccess and
 * any error goes to onResponseError, while completion is ignored.
 */
package com.welrenix.dududoctor.corelib.network.retrofit.subscriber;

import rx.Subscriber;

/**
 * 请求结果回调: onNext -> onResponseSuccess, onError -> onResponseError
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onResponseError(e);
    }

    @Override
    public void onNext(T t) {
        onResponseSuccess(t);
    }

    public abstract void onResponseSuccess(T t);

    /**
     * Empty by default, so an error is dropped unless a subclass overrides this.
     */
    public void onResponseError(Throwable e) {
    }

    /**
     * 用户取消了请求 (关闭了加载框)
     */
    public void onResponseCancel() {
    }
}
