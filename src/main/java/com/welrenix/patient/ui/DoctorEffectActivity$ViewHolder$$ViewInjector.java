/*
 * Binds the eleven views of one list row into a DoctorEffectActivity.ViewHolder, and nulls them
 * again in reset. The ViewHolder constructor calls inject once per inflated row. Every lookup is
 * required, so the row layout must contain all eleven IDs. A row without one fails when it is
 * inflated rather than later, when getView writes to the view.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorEffectActivity$ViewHolder$$ViewInjector {
  /**
   * Source is the row's root view; lookups search beneath it, so IDs shared with the activity
   * layout, such as img_head, still resolve inside the row.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorEffectActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_patient_name, "field 'mTvPatientName'");
    target.mTvPatientName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_diagnosis, "field 'mTvDiagnosis'");
    target.mTvDiagnosis = (TextView) view;
    // The field keeps its spelling mTvEfect; the string reports that name as it stands.
    view = finder.findRequiredView(source, R.id.tv_effect, "field 'mTvEfect'");
    target.mTvEfect = (TextView) view;
    // Rating bar and tv_rating are both filled from the same TrustValue in getView.
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
    target.mRatingbar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_rating, "field 'mTvRating'");
    target.mTvRating = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_trust_content, "field 'mTvTrustContent'");
    target.mTvTrustContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_effect_content, "field 'mTvEffectContent'");
    target.mTvEffectContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_detail, "field 'mBtnDetail'");
    // Detail button gets a fresh click listener on each bind in getView.
    target.mBtnDetail = (Button) view;
  }

  public static void reset(DoctorEffectActivity.ViewHolder target) {
    target.mImgHead = null;
    target.mTvPatientName = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mTvDiagnosis = null;
    target.mTvEfect = null;
    target.mRatingbar = null;
    target.mTvRating = null;
    target.mTvTrustContent = null;
    target.mTvEffectContent = null;
    target.mBtnDetail = null;
  }
}
