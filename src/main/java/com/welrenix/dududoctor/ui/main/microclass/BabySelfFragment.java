/*
 * Configures the child-care tab of the class list: it gives the shared base request data type 2
 * and its own empty-list picture, and it leaves load-more and lazy loading to the base.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;

/**
 * description: 孕产全程-产后育儿
 */

public class BabySelfFragment extends SmartClassBaseFragment {
    @Override
    public void onConfigLoadMoreStatusViewInfo(BasePageListFragment.LoadMoreStatusViewWrapper wrapper) {
        super.onConfigLoadMoreStatusViewInfo(wrapper);

    }

    @Override
    protected int getRequestDataType() {
        return 2;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(BasePageListFragment.EmptyStatusViewWrapper emptyViewInfo) {
        // Set before super so the base sees this drawable.
        emptyViewInfo.DrawableResOfEmpty = R.drawable.ic_babyself_empty;
        super.onConfigEmptyStatusViewInfo(emptyViewInfo);
    }
}
