/*
 * Looks up each of the cover fragment's fifteen annotated views by id in the inflated layout,
 * casts it to its field's widget type and stores it; reset sets those same fields back to null.
 * inject has to run before anything reads the fields, and the fragment calls it right after
 * inflating in onCreateView.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorCoverFragment$$ViewInjector {
  /**
   * source is the layout root handed to ButterKnife.inject. Each lookup fails at once if its id is
   * absent, so a layout that lacks any of these views stops injection rather than leaving a field
   * null.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DoctorCoverFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_cover, "field 'mViewCover'");
    target.mViewCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_num, "field 'mTvDoctorNum'");
    target.mTvDoctorNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_treatment_count, "field 'mTvTreatmentCount'");
    target.mTvTreatmentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
    target.mRatingbar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_rating, "field 'mTvRating'");
    target.mTvRating = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_specialty, "field 'mTvSpecialty'");
    target.mTvSpecialty = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_doctor_bar_more, "field 'mViewDoctorBarMore'");
    target.mViewDoctorBarMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
    target.mTvDoctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_title, "field 'mTvDoctorTitle'");
    target.mTvDoctorTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_department, "field 'mTvHospitalDepartment'");
    target.mTvHospitalDepartment = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_doctor_bar, "field 'mViewDoctorBar'");
    // The bar is cast to RelativeLayout and its parent to FrameLayout. If either widget type
    // changes in the layout but the field does not, the cast throws ClassCastException here.
    target.mViewDoctorBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_doctor_bar_parent, "field 'mViewDoctorBarParent'");
    target.mViewDoctorBarParent = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'mImgArrow'");
    target.mImgArrow = (ImageView) view;
  }

  /**
   * Clears every injected field, so the fragment keeps none of the old layout's views until inject
   * runs again.
   */
  public static void reset(com.welrenix.patient.ui.DoctorCoverFragment target) {
    target.mViewCover = null;
    target.mTvDoctorNum = null;
    target.mTvTreatmentCount = null;
    target.mRatingbar = null;
    target.mTvRating = null;
    target.mTvScore = null;
    target.mTvSpecialty = null;
    target.mViewDoctorBarMore = null;
    target.mImgHead = null;
    target.mTvDoctorName = null;
    target.mTvDoctorTitle = null;
    target.mTvHospitalDepartment = null;
    target.mViewDoctorBar = null;
    target.mViewDoctorBarParent = null;
    target.mImgArrow = null;
  }
}
