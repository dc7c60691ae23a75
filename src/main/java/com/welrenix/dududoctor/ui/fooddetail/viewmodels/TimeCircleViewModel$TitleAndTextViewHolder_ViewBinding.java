/*
 * Wires the five views of a TimeCircleViewModel row holder to their layout ids and later clears
 * them. The constructor looks up each view in the source view, casts it to the field's type and
 * keeps the holder as target. unbind drops every reference and works only once per binding.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class TimeCircleViewModel$TitleAndTextViewHolder_ViewBinding implements Unbinder {
  private TimeCircleViewModel.TitleAndTextViewHolder target;

  @UiThread
  public TimeCircleViewModel$TitleAndTextViewHolder_ViewBinding(
      TimeCircleViewModel.TitleAndTextViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error Butter Knife raises when the id is absent or the
    // view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewTimecircle = Utils.findRequiredViewAsType(source, R.id.view_timecircle, "field 'mViewTimecircle'", TimeCircleView.class);
    target.mTvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
    target.mViewTimecircle2 = Utils.findRequiredViewAsType(source, R.id.view_timecircle2, "field 'mViewTimecircle2'", TimeCircleView.class);
    target.mTvTimeTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_time_title2, "field 'mTvTimeTitle2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeCircleViewModel.TitleAndTextViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mViewTimecircle = null;
    target.mTvTimeTitle = null;
    target.mViewTimecircle2 = null;
    target.mTvTimeTitle2 = null;
  }
}
