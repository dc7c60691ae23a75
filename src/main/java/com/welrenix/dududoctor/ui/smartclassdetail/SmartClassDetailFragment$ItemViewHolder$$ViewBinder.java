/*
 * Fills an ItemViewHolder's two text fields from a note row and returns an unbinder that nulls
 * them again. bind must receive the row's root view as source, because both ids are looked up
 * inside it. The unbinder throws if unbind is called twice, since it drops its target after the
 * first call.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class SmartClassDetailFragment$ItemViewHolder$$ViewBinder<T extends SmartClassDetailFragment.ItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Neither view gets a click handler, so the unbinder only has to reset the fields.
    view = finder.findRequiredView(source, R.id.tv_phont_and_time, "field 'mTvPhontAndTime'");
    target.mTvPhontAndTime = finder.castView(view, R.id.tv_phont_and_time, "field 'mTvPhontAndTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SmartClassDetailFragment.ItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTvPhontAndTime = null;
      target.mTvContent = null;
    }
  }
}
