/*
 * Binds the views and click handlers of AgesListDialogFragment. bind looks up the wheel view and
 * stores it in mListview, then attaches debounced listeners to the cancel and OK buttons that both
 * call onButtonClick. The returned InnerUnbinder keeps the button views so unbind can null the
 * field and detach both listeners.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.view.WheelView;

public class AgesListDialogFragment$$ViewBinder<T extends AgesListDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, rather than
    // leaving mListview null.
    view = finder.findRequiredView(source, R.id.wheelview, "field 'mListview'");
    target.mListview = finder.<WheelView>castView(view, R.id.wheelview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onButtonClick'");
    unbinder.btnCancel = view;
    // DebouncingOnClickListener ignores clicks that come too close together, so rapid taps reach
    // onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onButtonClick'");
    unbinder.btnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AgesListDialogFragment> implements Unbinder {
    private T target;

    View btnCancel;

    View btnOk;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mListview = null;

      // Both listeners are cleared so the buttons no longer hold a reference to the fragment.
      btnCancel.setOnClickListener(null);
      btnOk.setOnClickListener(null);
    }
  }
}
