package com.welrenix.patient.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.utils.UIUtils;

public class BaseFragment extends Fragment {
    ProgressDialog mLoadingDialog;

    /**
     * The page's layout: when a subclass gives one, onCreateView inflates it and hands it to
     * initViews; 0 leaves onCreateView to the subclass.
     */
    public int getFragResId() {
        return 0;
    }

    public void initViews(View rootView, Bundle savedInstanceState) {
    }

    /**
     * Runs once the page's views are set up (after initViews), to start loading its data.
     */
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getFragResId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View rootView = inflater.inflate(getFragResId(), container, false);
        initViews(rootView, savedInstanceState);
        initData();
        return rootView;
    }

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
