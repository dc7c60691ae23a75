package com.welrenix.patient.ui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class BaseFragment extends Fragment {
    ProgressDialog mLoadingDialog;

    /**
     * Passing true shows one dialog and reuses it while it is showing. Passing false dismisses it
     * and returns null. Hiding when no dialog exists does nothing.
     */
    protected ProgressDialog showLoadingDialog(boolean show){
        if(mLoadingDialog == null && !show) {
            return mLoadingDialog;
        }
        if(!show) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            return mLoadingDialog;
        }
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return mLoadingDialog;
        }

        mLoadingDialog = UIUtils.showProgressDialog(getActivity());
        return mLoadingDialog;
    }
}
