/*
 * Binds five view fields of a DiagnosisResultFragment from its root view by id, and clears them
 * again later. bind looks up each id, casts the view into the matching field, and returns an
 * InnerUnbinder that holds the target. That unbinder nulls the same five fields and then drops the
 * target, so a second unbind call throws IllegalStateException.
 */
package com.welrenix.dududoctor.ui.questionprocess.diagnosisresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class DiagnosisResultFragment$$ViewBinder<T extends DiagnosisResultFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, through an overridable hook, so subclasses can
    // return their own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when source has no view with this id, and the quoted field
    // description appears in that error.
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
    // castView converts the view to the field's declared type, and a type mismatch fails here
    // rather than later in the fragment.
    target.mIvStatus = finder.castView(view, R.id.iv_status, "field 'mIvStatus'");
    view = finder.findRequiredView(source, R.id.vg_action, "field 'mVgAction'");
    target.mVgAction = finder.castView(view, R.id.vg_action, "field 'mVgAction'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_service_des, "field 'mTvServiceDes'");
    target.mTvServiceDes = finder.castView(view, R.id.tv_service_des, "field 'mTvServiceDes'");
    view = finder.findRequiredView(source, R.id.tv_servie_time, "field 'mTvServieTime'");
    target.mTvServieTime = finder.castView(view, R.id.tv_servie_time, "field 'mTvServieTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DiagnosisResultFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is nulled after the first unbind, so this check turns a repeated call into a clear
      // error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigns, or the fragment keeps references to the
     * old views.
     */
    protected void unbind(T target) {
      target.mIvStatus = null;
      target.mVgAction = null;
      target.mTvStatus = null;
      target.mTvServiceDes = null;
      target.mTvServieTime = null;
    }
  }
}
