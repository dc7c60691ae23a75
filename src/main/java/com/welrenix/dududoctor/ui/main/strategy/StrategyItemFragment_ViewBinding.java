/*
 * Connects the fragment's annotated view fields to views in the inflated layout, and clears them
 * again. The constructor looks up the six ids and casts them to their field types; ButterKnife's
 * required lookup throws if an id is absent. mViewPager is not among them, because onCreateView
 * finds it separately.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class StrategyItemFragment_ViewBinding implements Unbinder {
  private StrategyItemFragment target;

  @UiThread
  public StrategyItemFragment_ViewBinding(StrategyItemFragment target, View source) {
    this.target = target;

    target.mImgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'mImgHeader'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", CustomTabLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewPagerSwitch = Utils.findRequiredViewAsType(source, R.id.view_pager_switch, "field 'mViewPagerSwitch'", LinearLayout.class);
    target.mViewHeader = Utils.findRequiredView(source, R.id.view_header, "field 'mViewHeader'");
    target.mTvFloatTitle = Utils.findRequiredViewAsType(source, R.id.tv_float_title, "field 'mTvFloatTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyItemFragment target = this.target;
    // unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the fragment drops its references to the destroyed view
    // hierarchy.
    target.mImgHeader = null;
    target.mTabLayout = null;
    target.mTvTitle = null;
    target.mViewPagerSwitch = null;
    target.mViewHeader = null;
    target.mTvFloatTitle = null;
  }
}
