/*
 * A StageItemFragment built from the same newArgs keys; its only change is returning false from
 * isViewLazyLoadEnable.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.os.Bundle;

public class EveryStatusFragment extends StageItemFragment {


    public EveryStatusFragment() {
    }

    public static EveryStatusFragment newInstance(int type, String title) {
        EveryStatusFragment fragment = new EveryStatusFragment();
        Bundle args = newArgs(type, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }
}
