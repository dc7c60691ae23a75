/*
 * Fills the four views of one appraisal row holder by looking each one up by id in the row's root
 * view and casting it to its field's widget type; reset clears all four again.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorAppraiseListActivity$DoctorAppraiseAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row root that the holder's constructor passes to ButterKnife.inject. If a
   * different widget type sits at one of these ids, the cast fails here when the row is first
   * created.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DoctorAppraiseListActivity.DoctorAppraiseAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_patient_name, "field 'mTvPatientName'");
    target.mTvPatientName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_appraise, "field 'mTvAppraise'");
    target.mTvAppraise = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
  }

  public static void reset(com.welrenix.patient.ui.DoctorAppraiseListActivity.DoctorAppraiseAdapter.ViewHolder target) {
    target.mTvPatientName = null;
    target.mTvTime = null;
    target.mTvAppraise = null;
    target.mRatingBar = null;
  }
}
