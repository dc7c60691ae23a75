/*
 * Connects btn_bottom clicks to AppraiseSuccessFragment.onBtnClicked through a
 * DebouncingOnClickListener. The button view is kept in the unbinder, which removes the listener
 * when bindings are cleared.
 */
package com.welrenix.dududoctor.ui.questionprocess.appraise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class AppraiseSuccessFragment$$ViewBinder<T extends AppraiseSuccessFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_bottom, "method 'onBtnClicked'");
    // The view is kept so unbind can detach its listener later.
    unbinder.btnBottom = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that come too soon after the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AppraiseSuccessFragment> implements Unbinder {
    View btnBottom;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnBottom.setOnClickListener(null);
    }
  }
}
