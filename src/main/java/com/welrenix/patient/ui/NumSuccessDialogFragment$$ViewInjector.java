/*
 * Binds NumSuccessDialogFragment's four view fields. inject looks up each required view by id in
 * source and casts it to the field's type, and reset sets those fields back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class NumSuccessDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NumSuccessDialogFragment target, Object source) {
        android.view.View view;
        // The description string names the field, so an error from a missing view can say which
        // binding failed.
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete'");
        target.mBtnComplete = (Button)view;
        view = finder.findRequiredView(source, R.id.tv_step_1, "field 'mTvStep1'");
        target.mTvStep1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_step_2, "field 'mTvStep2'");
        target.mTvStep2 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_step_3, "field 'mTvStep3'");
        target.mTvStep3 = (TextView)view;
    }

    /**
     * Clears every injected reference so the fragment no longer holds its views.
     */
    public static void reset(NumSuccessDialogFragment target) {
        target.mBtnComplete = null;
        target.mTvStep1 = null;
        target.mTvStep2 = null;
        target.mTvStep3 = null;
    }
}
