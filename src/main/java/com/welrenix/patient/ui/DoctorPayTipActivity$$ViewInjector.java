/*
 * Binds the four views of DoctorPayTipActivity's layout to its fields through the ButterKnife
 * Finder, and nulls them again in reset.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.library.view.LinearListView;
import com.welrenix.patient.R;

public class DoctorPayTipActivity$$ViewInjector
{
    /**
     * Each id is required; if the activity layout lacks one, injection stops with an error naming
     * the field, and a view of the wrong class fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final DoctorPayTipActivity target, Object source)
    {
        View view1 = finder.findRequiredView(source, R.id.tv_doctor_tip, "field 'mTvDoctorTip'");
        target.mTvDoctorTip = ((TextView)view1);
        View view2 = finder.findRequiredView(source, R.id.tv_online_info, "field 'mTvOnlineInfo'");
        target.mTvOnlineInfo = ((TextView)view2);
        View view3 = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = ((LinearListView)view3);
        View view4 = finder.findRequiredView(source, R.id.btn_continue, "field 'mBtnContinue'");
        target.mBtnContinue = ((Button)view4);
    }

    /**
     * Clears exactly the fields that inject set, so the activity no longer references those views.
     */
    public static void reset(DoctorPayTipActivity target)
    {
        target.mTvDoctorTip = null;
        target.mTvOnlineInfo = null;
        target.mListview = null;
        target.mBtnContinue = null;
    }
}
