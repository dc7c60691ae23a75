/*
 * Wires UserInfoEditFragment's view fields and click handlers to a view hierarchy and later clears
 * them. The constructor looks up each view by id and fails if one is missing or of the wrong type.
 * It stores each view on the target and routes clicks on the status text and the save button to
 * onEvent and onSaveEvent. unbind nulls those fields and listeners and may run only once.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;

public class UserInfoEditFragment_ViewBinding implements Unbinder {
  private UserInfoEditFragment target;

  /**
   * Kept so unbind can detach the click listeners set on these views.
   */
  private View tvStatusView;
  private View btnSaveView;

  @UiThread
  public UserInfoEditFragment_ViewBinding(final UserInfoEditFragment target, View source) {
    this.target = target;

    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    View view;
    // One lookup serves both the field and the click listener, so the error message names both.
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'mTvStatus' and method 'onEvent'");
    target.mTvStatus = Utils.castView(view, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    tvStatusView = view;
    // The debouncing listener drops extra clicks that come right after one is handled, so a double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mResizeLayout = Utils.findRequiredViewAsType(source, R.id.resizeLayout, "field 'mResizeLayout'", ResizeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSaveEvent'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoEditFragment target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNickName = null;
    target.mTvStatus = null;
    target.mScrollView = null;
    target.mResizeLayout = null;
    target.mBtnSave = null;

    tvStatusView.setOnClickListener(null);
    tvStatusView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
