/*
 * Binds two fields of an EveryDataStatusActivity to views found by id under a source view, and
 * unbind sets them back to null. The one-argument constructor searches the window's decor view, so
 * it must run after the content view is set.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class EveryDataStatusActivity_ViewBinding implements Unbinder {
  private EveryDataStatusActivity target;

  @UiThread
  public EveryDataStatusActivity_ViewBinding(EveryDataStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EveryDataStatusActivity_ViewBinding(EveryDataStatusActivity target, View source) {
    this.target = target;

    target.mSectionWrong = Utils.findRequiredView(source, R.id.section_wrong, "field 'mSectionWrong'");
    target.mSectionMess = Utils.findRequiredViewAsType(source, R.id.section_mess, "field 'mSectionMess'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EveryDataStatusActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionWrong = null;
    target.mSectionMess = null;
  }
}
