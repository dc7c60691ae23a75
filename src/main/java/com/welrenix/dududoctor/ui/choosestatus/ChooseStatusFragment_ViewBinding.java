/*
 * ButterKnife binding for ChooseStatusFragment. The constructor looks up each required view in
 * source, assigns the fragment's fields and attaches debouncing click listeners that call the
 * fragment's handlers. It keeps the four clickable views in its own fields so unbind can detach
 * their listeners, and unbind clears both those and the fragment's view fields. Bind once per view
 * hierarchy and unbind once, since a second unbind throws.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class ChooseStatusFragment_ViewBinding implements Unbinder {
  private ChooseStatusFragment target;

  private View view2131820988;

  private View view2131820990;

  private View view2131820991;

  private View view2131820992;

  @UiThread
  public ChooseStatusFragment_ViewBinding(final ChooseStatusFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with an exception naming the field, so
    // layout changes surface at bind time.
    target.mViewStatusTitle = Utils.findRequiredViewAsType(source, R.id.view_status_title, "field 'mViewStatusTitle'", LinearLayout.class);
    target.mViewTest = Utils.findRequiredViewAsType(source, R.id.view_test, "field 'mViewTest'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onLoginButtonClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    // Kept so unbind can remove this listener.
    view2131820988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked(p0);
      }
    });
    // The three status buttons share onButtonClicked, and the fragment tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_beiyun, "field 'mBtnBeiyun' and method 'onButtonClicked'");
    target.mBtnBeiyun = Utils.castView(view, R.id.btn_beiyun, "field 'mBtnBeiyun'", Button.class);
    view2131820990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to the Button parameter that onButtonClicked
        // declares.
        target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yunzhong, "field 'mBtnYunzhong' and method 'onButtonClicked'");
    target.mBtnYunzhong = Utils.castView(view, R.id.btn_yunzhong, "field 'mBtnYunzhong'", Button.class);
    view2131820991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yuer, "field 'mBtnYuer' and method 'onButtonClicked'");
    target.mBtnYuer = Utils.castView(view, R.id.btn_yuer, "field 'mBtnYuer'", Button.class);
    view2131820992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(Utils.castParam(p0, "doClick", 0, "onButtonClicked", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStatusFragment target = this.target;
    // target doubles as the bound flag and is null only after unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatusTitle = null;
    target.mViewTest = null;
    target.mBtnLogin = null;
    target.mBtnBeiyun = null;
    target.mBtnYunzhong = null;
    target.mBtnYuer = null;

    // Listeners are removed so the views stop holding the anonymous classes that reference the
    // fragment.
    view2131820988.setOnClickListener(null);
    view2131820988 = null;
    view2131820990.setOnClickListener(null);
    view2131820990 = null;
    view2131820991.setOnClickListener(null);
    view2131820991 = null;
    view2131820992.setOnClickListener(null);
    view2131820992 = null;
  }
}
