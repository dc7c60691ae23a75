/*
 * MVP view contract: adds presenter injection to OnUIUtilsListener, with BasePresenter only a type
 * variable.
 */
package com.welrenix.dududoctor.corelib.base.mvp;

import com.welrenix.dududoctor.corelib.base.OnUIUtilsListener;

public interface BaseView<BasePresenter> extends OnUIUtilsListener {

    void setPresenter(BasePresenter presenter);
}
