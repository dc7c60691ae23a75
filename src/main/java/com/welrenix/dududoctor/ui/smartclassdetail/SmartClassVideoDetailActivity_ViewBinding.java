/*
 * Fills the header, tab, pager and toolbar fields of SmartClassVideoDetailActivity from its
 * window, and nulls them all on unbind. Every lookup runs in the constructor, so the binding must
 * be made after the content view is set. Otherwise the first missing id throws.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.view.StickyNavLayout;
import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of SmartClassVideoDetailActivity. Each lookup throws, naming the
 * field, when the id is missing or the view has another type; unbind clears them and may run only
 * once.
 */
public class SmartClassVideoDetailActivity_ViewBinding implements Unbinder {
  private SmartClassVideoDetailActivity target;

  @UiThread
  public SmartClassVideoDetailActivity_ViewBinding(SmartClassVideoDetailActivity target) {
    // The window's decor view is the search root, so ids anywhere in the window are found,
    // including the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartClassVideoDetailActivity_ViewBinding(SmartClassVideoDetailActivity target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mTvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'mTvLessonName'", TextView.class);
    target.mTvLessonInfo = Utils.findRequiredViewAsType(source, R.id.tv_lesson_info, "field 'mTvLessonInfo'", TextView.class);
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", FrameLayout.class);
    // mViewDim is a plain View lookup, so only the id is checked and any view class is accepted.
    target.mViewDim = Utils.findRequiredView(source, R.id.view_dim, "field 'mViewDim'");
    // The class check also covers the app's own StickyNavLayout. Any other class under
    // view_sticknavlayout fails here, naming mViewSticknavlayout.
    target.mViewSticknavlayout = Utils.findRequiredViewAsType(source, R.id.view_sticknavlayout, "field 'mViewSticknavlayout'", StickyNavLayout.class);
    // The pager is found under view_nestedable, an id not named after the field. Renaming that
    // layout id breaks this lookup.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_nestedable, "field 'mViewpager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartClassVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mHeader = null;
    target.mTvLessonName = null;
    target.mTvLessonInfo = null;
    target.mLayoutHeader = null;
    target.mViewDim = null;
    target.mViewSticknavlayout = null;
    target.mViewpager = null;
    target.mToolbar = null;
  }
}
