/*
 * Fills the description text and the editable comment field of SmartClassCommentEditFragment from
 * its root view, and clears both in unbind so the fragment drops its view references.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of SmartClassCommentEditFragment. Each lookup throws, naming the
 * field, when the id is missing or the view has another type; unbind clears them and may run only
 * once.
 */
public class SmartClassCommentEditFragment_ViewBinding implements Unbinder {
  private SmartClassCommentEditFragment target;

  @UiThread
  public SmartClassCommentEditFragment_ViewBinding(SmartClassCommentEditFragment target, View source) {
    this.target = target;

    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    // tv_content must be an EditText in the layout despite its tv_ prefix; a plain TextView there
    // makes this lookup throw.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartClassCommentEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mTvDes = null;
    target.mTvContent = null;
  }
}
