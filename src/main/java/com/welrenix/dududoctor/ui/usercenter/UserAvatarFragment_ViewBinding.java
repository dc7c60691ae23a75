/*
 * Finds iv_head in the inflated layout, assigns it to mIvHead and routes its clicks to
 * onAvatarEvent. unbind reverses both and can run only once.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserAvatarFragment_ViewBinding implements Unbinder {
  private UserAvatarFragment target;

  /**
   * The bound view is kept so that unbind can detach its click listener.
   */
  private View view2131821004;

  @UiThread
  public UserAvatarFragment_ViewBinding(final UserAvatarFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onAvatarEvent'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    view2131821004 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens only
    // one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAvatarFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;

    view2131821004.setOnClickListener(null);
    view2131821004 = null;
  }
}
