/*
 * Contract for a load-more footer: it exposes its View and switches between loading, error,
 * no-more-data and free-text states.
 */
package com.welrenix.dududoctor.corelib.base.baselist.footer;

import android.view.View;

/**
 * 加载更多Footer
 */
public interface ILoadingFooterView {
    View getView();

    void showLoadingStatus();

    void showErrorStatus();

    void showEmptySuccess();

    void showTextTipStatus(String text);
}
