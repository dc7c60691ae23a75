/*
 * Binds the question screen's ten view fields to views looked up by resource id in a source
 * object, and clears them again. inject must run after the layout is set, because every lookup is
 * required, and reset sets the same ten fields back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class QuestionEditActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws when the id is not found in source, using the quoted field
   * text in its message. The result is then cast to the field's declared type, so a layout view of
   * another class fails at that assignment.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.QuestionEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_questionpull, "field 'mViewResize'");
    target.mViewResize = (com.welrenix.patient.view.QuestionPullView) view;
    view = finder.findRequiredView(source, R.id.view_imglayout, "field 'mViewImglayout'");
    target.mViewImglayout = view;
    view = finder.findRequiredView(source, R.id.img_group, "field 'mListviewChooseimg'");
    target.mListviewChooseimg = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_pre_add_img, "field 'mViewPreAddImg'");
    target.mViewPreAddImg = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_name_title, "field 'mTvDoctorNameTitle'");
    target.mTvDoctorNameTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_department, "field 'mTvHospitalDepartment'");
    target.mTvHospitalDepartment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_tip, "field 'mTvDoctorTip'");
    target.mTvDoctorTip = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.frag_container, "field 'mFragContainer'");
    target.mFragContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.view_cover, "field 'mViewCover'");
    target.mViewCover = (android.widget.TextView) view;
  }

  /**
   * Drops every view reference held by the activity, so any of these fields read after this call
   * is null.
   */
  public static void reset(com.welrenix.patient.ui.QuestionEditActivity target) {
    target.mViewResize = null;
    target.mViewImglayout = null;
    target.mListviewChooseimg = null;
    target.mViewPreAddImg = null;
    target.mImgHead = null;
    target.mTvDoctorNameTitle = null;
    target.mTvHospitalDepartment = null;
    target.mTvDoctorTip = null;
    target.mFragContainer = null;
    target.mViewCover = null;
  }
}
