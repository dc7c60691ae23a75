/*
 * Click listener bound to a DepartmentListFragment that forwards any click to the fragment's
 * listener as a close request, doing nothing when no listener is set.
 */
package com.welrenix.dududoctor.ui.main;

import android.view.View;

/**
 *
 * 科室选择器
 */
class DepartmentListFragment$1 implements View.OnClickListener {
    final DepartmentListFragment fragment;

    DepartmentListFragment$1(DepartmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mListener != null) {
            fragment.mListener.onFragmentClosedClickInteraction();
        }
    }
}
