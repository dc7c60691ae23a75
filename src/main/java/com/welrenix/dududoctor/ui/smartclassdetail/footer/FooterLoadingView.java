/*
 * A load-more footer that reuses DefaultLoadingFooterView's states. showEmptyStatus only forwards
 * to showEmptySuccess.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.footer;

import android.content.Context;

import com.welrenix.dududoctor.corelib.base.baselist.footer.DefaultLoadingFooterView;

/**
 * Load-more footer of the class notes list: loading, no more notes, or a failed page.
 */
public class FooterLoadingView extends DefaultLoadingFooterView {

    public FooterLoadingView(Context context) {
        super(context);
    }

    public void showEmptyStatus() {
        showEmptySuccess();
    }
}
