/*
 * Configures the pregnancy tab of the class list: it gives the shared base request data type 1 and
 * its own empty-list picture, and it turns lazy view loading off.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;

/**
 * description: 孕产全程-备孕怀孕
 */

public class BabyMotherFragment extends SmartClassBaseFragment {
    public static final String TAG = "FragmentUserVisibleController-de";
    @Override
    protected int getRequestDataType() {
        // The sibling child-care tab returns 2 here, so this value tells the two tabs' requests
        // apart.
        return 1;
    }

    @Override
    public void onConfigEmptyStatusViewInfo(BasePageListFragment.EmptyStatusViewWrapper emptyViewInfo) {
        // Filled in before calling super so the base configuration receives the drawable already
        // set.
        emptyViewInfo.DrawableResOfEmpty = R.drawable.ic_babymother_empty;
        super.onConfigEmptyStatusViewInfo(emptyViewInfo);
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }
}
