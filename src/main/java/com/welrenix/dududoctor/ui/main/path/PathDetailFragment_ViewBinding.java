/*
 * Fills the collapsing header views of PathDetailFragment, namely the app bar, its collapsing
 * toolbar layout, the cover image and the toolbar, in the constructor from the root view, and
 * nulls them all in unbind.
 */
package com.welrenix.dududoctor.ui.main.path;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of PathDetailFragment. Each lookup throws, naming the field, when the
 * id is missing or the view has another type; unbind clears them and may run only once.
 */
public class PathDetailFragment_ViewBinding implements Unbinder {
  private PathDetailFragment target;

  @UiThread
  public PathDetailFragment_ViewBinding(PathDetailFragment target, View source) {
    this.target = target;

    // Lookups run in this order; if one throws, the fields after it are never set.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    // This must be the support-library Toolbar, not the framework one, to pass the type check.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PathDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mIvCover = null;
    target.mToolbar = null;
  }
}
