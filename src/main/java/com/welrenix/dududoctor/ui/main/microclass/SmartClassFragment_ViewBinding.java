/*
 * Fills the tab strip and the ViewPager of SmartClassFragment when constructed with its root view,
 * and nulls both in unbind.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of SmartClassFragment. Each lookup throws, naming the field, when the
 * id is missing or the view has another type; unbind clears them and may run only once.
 */
public class SmartClassFragment_ViewBinding implements Unbinder {
  private SmartClassFragment target;

  @UiThread
  public SmartClassFragment_ViewBinding(SmartClassFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    // Any ViewPager subclass in the layout passes this type check.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
