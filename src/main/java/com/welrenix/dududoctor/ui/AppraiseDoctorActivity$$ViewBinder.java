/*
 * Binds the seven views of the appraise-doctor screen into the target's fields for ButterKnife,
 * and releases them again. bind looks up each view id in the given source and casts it into the
 * matching field. A missing id makes findRequiredView fail, and a view of the wrong type makes
 * castView fail. unbind sets the same fields back to null so the target stops holding the views.
 * bind must run before any of these fields are read.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class AppraiseDoctorActivity$$ViewBinder<T extends com.welrenix.dududoctor.ui.AppraiseDoctorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the target field, and ButterKnife puts it in the
   * message it raises when the view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = finder.castView(view, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
    target.mRatingbar = finder.castView(view, R.id.ratingbar, "field 'mRatingbar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.btn_payment, "field 'mBtnPayment'");
    target.mBtnPayment = finder.castView(view, R.id.btn_payment, "field 'mBtnPayment'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.resizeLayout, "field 'mResizeLayout'");
    target.mResizeLayout = finder.castView(view, R.id.resizeLayout, "field 'mResizeLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mTvDoctorInfo = null;
    target.mRatingbar = null;
    target.mEtContent = null;
    target.mBtnPayment = null;
    target.mImage = null;
    target.mResizeLayout = null;
    target.mScrollView = null;
  }
}
