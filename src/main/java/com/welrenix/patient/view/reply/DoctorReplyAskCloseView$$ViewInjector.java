/*
 * Binds the tip text and rate button of DoctorReplyAskCloseView from the given source, failing
 * with the field name if either id is absent, and nulls both fields in reset.
 */
package com.welrenix.patient.view.reply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorReplyAskCloseView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, DoctorReplyAskCloseView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
        target.mTvTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_rate, "field 'mBtnRate'");
        target.mBtnRate = (Button) view;
    }

    public static void reset(DoctorReplyAskCloseView target) {
        target.mTvTip = null;
        target.mBtnRate = null;
    }
}
