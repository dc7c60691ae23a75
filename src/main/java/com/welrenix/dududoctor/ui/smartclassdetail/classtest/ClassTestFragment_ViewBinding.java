/*
 * Binds ClassTestFragment's tab strip, pager, single-tab indicator view and two result texts from
 * the view passed in, which must already contain all five ids. unbind clears the five fields and
 * can be called only once.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of ClassTestFragment. Each lookup throws, naming the field, when the
 * id is missing or the view has another type; unbind clears them and may run only once.
 */
public class ClassTestFragment_ViewBinding implements Unbinder {
  private ClassTestFragment target;

  @UiThread
  public ClassTestFragment_ViewBinding(ClassTestFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    // The indicator is looked up as a plain View, so only its id is checked and no cast is made.
    target.mIndicatorOnetab = Utils.findRequiredView(source, R.id.v_indicator_onetab, "field 'mIndicatorOnetab'");
    target.mTvClassProbability = Utils.findRequiredViewAsType(source, R.id.tv_class_probability, "field 'mTvClassProbability'", TextView.class);
    target.mTvClassDesc = Utils.findRequiredViewAsType(source, R.id.tv_class_desc, "field 'mTvClassDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second call finds null and throws
    // instead of clearing again.
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
    target.mIndicatorOnetab = null;
    target.mTvClassProbability = null;
    target.mTvClassDesc = null;
  }
}
