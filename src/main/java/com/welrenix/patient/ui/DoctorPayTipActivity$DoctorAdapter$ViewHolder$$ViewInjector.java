/*
 * Fills and clears the four views of a doctor-row holder in DoctorPayTipActivity's adapter. It
 * matches the dialog's row binder, since both adapters inflate the same row layout.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorPayTipActivity$DoctorAdapter$ViewHolder$$ViewInjector
{
    /**
     * Called from the ViewHolder constructor through ButterKnife.inject; the source is the newly
     * inflated row, and every id must exist in it.
     */
    public static void inject(ButterKnife.Finder finder, final DoctorPayTipActivity.DoctorAdapter.ViewHolder target, Object source)
    {
        View view1 = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
        target.mIvPhoto = ((ImageView)view1);
        View view2 = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
        target.mTvDoctorName = ((TextView)view2);
        View view3 = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = ((TextView)view3);
        View view4 = finder.findRequiredView(source, R.id.tv_hospital_department, "field 'mTvHospitalDepartment'");
        target.mTvHospitalDepartment = ((TextView)view4);
    }

    public static void reset(DoctorPayTipActivity.DoctorAdapter.ViewHolder target)
    {
        target.mIvPhoto = null;
        target.mTvDoctorName = null;
        target.mTvTitle = null;
        target.mTvHospitalDepartment = null;
    }
}
