/*
 * Wires the fragment's header image view from its layout into the fragment, and returns an
 * unbinder that clears that reference again.
 */
package com.welrenix.dududoctor.ui.questionprocess.waitingconversation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class DiagnosisCallingConversitionFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any view lookup, and it holds the target until unbind.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, so each binding can be released once only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIvHead = null;
    }
  }
}
