/*
 * Binds eight views of the doctor information layout to their DoctorInfomationActivity fields when
 * ButterKnife.inject runs, and nulls all of them on reset. findRequiredView fails with the quoted
 * field description when an id is absent, so every id must exist in the layout. Each view is cast
 * to its field's type; the info line is stored as a plain View without a cast.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorInfomationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorInfomationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
    target.mTvDoctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_title, "field 'mTvDoctorTitle'");
    target.mTvDoctorTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvHospital = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_num, "field 'mTvDoctorNum'");
    target.mTvDoctorNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info_title, "field 'mTvInfoTitle'");
    target.mTvInfoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info_line, "field 'mTvInfoLine'");
    target.mTvInfoLine = view;
  }

  /**
   * Clears every bound field in the same set that inject fills.
   */
  public static void reset(DoctorInfomationActivity target) {
    target.mImgHead = null;
    target.mTvDoctorName = null;
    target.mTvDoctorTitle = null;
    target.mTvHospital = null;
    target.mTvDoctorNum = null;
    target.mTvDoctorInfo = null;
    target.mTvInfoTitle = null;
    target.mTvInfoLine = null;
  }
}
