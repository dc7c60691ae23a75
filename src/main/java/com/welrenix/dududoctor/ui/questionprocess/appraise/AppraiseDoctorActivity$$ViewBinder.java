/*
 * Binds the seven views that AppraiseDoctorActivity declares with @BindView. bind finds each id in
 * source through the Finder, casts it to the field's type and assigns it on target. The returned
 * unbinder keeps target and later sets those same fields back to null. createUnbinder is protected
 * so a subclass can supply its own InnerUnbinder.
 */
package com.welrenix.dududoctor.ui.questionprocess.appraise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.view.ResizeLayout;

public class AppraiseDoctorActivity$$ViewBinder<T extends AppraiseDoctorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built first and holds target, so the object returned below can undo every
    // assignment made here.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view takes two steps, find then cast; the quoted field name is the description the
    // Finder uses in its error message if the id is absent or the type is wrong.
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (TextView) finder.castView(view, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
    target.mRatingbar = (RatingBar) finder.castView(view, R.id.ratingbar, "field 'mRatingbar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = (EditText) finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.btn_payment, "field 'mBtnPayment'");
    target.mBtnPayment = (Button) finder.castView(view, R.id.btn_payment, "field 'mBtnPayment'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.resizeLayout, "field 'mResizeLayout'");
    target.mResizeLayout = (ResizeLayout) finder.castView(view, R.id.resizeLayout, "field 'mResizeLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind runs; target being null marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends AppraiseDoctorActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because the first one nulled target, so unbind(target) runs at most
      // once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same seven fields that bind assigned, dropping the activity's references to its
     * views.
     */
    protected void unbind(T target) {
      target.mTvDoctorInfo = null;
      target.mRatingbar = null;
      target.mEtContent = null;
      target.mBtnPayment = null;
      target.mImage = null;
      target.mResizeLayout = null;
      target.mScrollView = null;
    }
  }
}
