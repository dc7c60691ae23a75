/*
 * Wires the fragment's views and click handlers by resource id, and unbind takes them apart. The
 * constructor looks up the required views, fills the four annotated fields and attaches debouncing
 * click listeners. The quiz, share and review buttons call onFullScreenButtonsClicked and then
 * onFullScreenOtherButtonsClicked, because both methods list their ids. unbind works once: it
 * nulls the fields and detaches each listener, and a second call throws IllegalStateException.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class SmartClassVideoFragment_ViewBinding implements Unbinder {
  private SmartClassVideoFragment target;

  /**
   * Views that got listeners, kept so unbind can detach them.
   */
  private View btnClassTestView;
  private View viewPreviousView;
  private View viewPlayView;
  private View viewNextView;
  private View btnClassShareView;
  private View btnClassXindeView;

  @UiThread
  public SmartClassVideoFragment_ViewBinding(SmartClassVideoFragment target, View source) {
    this.target = target;

    // A findRequired lookup throws when the id is missing from the layout and names the field or
    // method in the message, so a layout change fails at bind time.
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvClassSectionName = Utils.findRequiredViewAsType(source, R.id.tv_class_section_name, "field 'mTvClassSectionName'", TextView.class);
    target.mViewLandscape = Utils.findRequiredView(source, R.id.view_landscape, "field 'mViewLandscape'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_class_test, "field 'mBtnClassTest', method 'onFullScreenButtonsClicked', and method 'onFullScreenOtherButtonsClicked'");
    // One lookup serves the mBtnClassTest field and both click methods; the view is cast to Button
    // only for the field.
    target.mBtnClassTest = Utils.castView(view, R.id.btn_class_test, "field 'mBtnClassTest'", Button.class);
    btnClassTestView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable, posted to the
    // main thread, has run, and this holds across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls run in this order; the first method has no case for this id and only runs its
        // checks.
        target.onFullScreenButtonsClicked(p0);
        target.onFullScreenOtherButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_previous, "method 'onFullScreenButtonsClicked'");
    viewPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play, "method 'onFullScreenButtonsClicked'");
    viewPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_next, "method 'onFullScreenButtonsClicked'");
    viewNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_class_share, "method 'onFullScreenButtonsClicked' and method 'onFullScreenOtherButtonsClicked'");
    btnClassShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
        target.onFullScreenOtherButtonsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_class_xinde, "method 'onFullScreenButtonsClicked' and method 'onFullScreenOtherButtonsClicked'");
    btnClassXindeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenButtonsClicked(p0);
        target.onFullScreenOtherButtonsClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartClassVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    target.mTvClassName = null;
    target.mTvClassSectionName = null;
    target.mViewLandscape = null;
    target.mBtnClassTest = null;

    // Detaching the listeners drops their references to the fragment.
    btnClassTestView.setOnClickListener(null);
    btnClassTestView = null;
    viewPreviousView.setOnClickListener(null);
    viewPreviousView = null;
    viewPlayView.setOnClickListener(null);
    viewPlayView = null;
    viewNextView.setOnClickListener(null);
    viewNextView = null;
    btnClassShareView.setOnClickListener(null);
    btnClassShareView = null;
    btnClassXindeView.setOnClickListener(null);
    btnClassXindeView = null;
  }
}
