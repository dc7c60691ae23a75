/*
 * Wires the four views FavoriteClassesMainFragment reads, two divider frames around a tab strip
 * and a FreezingViewPager, in one constructor call made with the fragment's root view. unbind
 * undoes it field by field, so the fragment must not use these fields after unbinding.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.corelib.view.FreezingViewPager;
import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of FavoriteClassesMainFragment. Each lookup throws, naming the field,
 * when the id is missing or the view has another type; unbind clears them and may run only once.
 */
public class FavoriteClassesMainFragment_ViewBinding implements Unbinder {
  private FavoriteClassesMainFragment target;

  @UiThread
  public FavoriteClassesMainFragment_ViewBinding(FavoriteClassesMainFragment target, View source) {
    this.target = target;

    // Lookups run in this order; if one throws, the fields after it are never set.
    target.mDividerTop = Utils.findRequiredViewAsType(source, R.id.divider_top, "field 'mDividerTop'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mDividerBottom = Utils.findRequiredViewAsType(source, R.id.divider_bottom, "field 'mDividerBottom'", FrameLayout.class);
    // The view with id view_pager must be a FreezingViewPager or a subclass, or this lookup
    // throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", FreezingViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteClassesMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mDividerTop = null;
    target.mTabLayout = null;
    target.mDividerBottom = null;
    target.mViewPager = null;
  }
}
