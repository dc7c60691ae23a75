/*
 * Only two void, argument-free hooks, so a presenter gets its data elsewhere.
 */
package com.welrenix.dududoctor.ui.base.mvp;

/**
 * Base of the 4.x presenters: the view attaches and detaches them.
 */
public interface BasePresenter {
    void attach();

    void detach();
}
