/*
 * Presenter contract: attachView binds a view of type V, and detachView releases it.
 */
package com.welrenix.dududoctor.ui.base.mvp;

public interface IPresenter<V> {
    void attachView(V view);

    void detachView();
}
