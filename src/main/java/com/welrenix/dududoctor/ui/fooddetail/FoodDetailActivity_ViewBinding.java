/*
 * Wires FoodDetailActivity's view fields to views found under a source view, and routes clicks on
 * the play button to the activity's onPlayButtonClicked. The constructor must run after the
 * activity's layout is set, because every lookup is required and fails when its id is missing.
 * unbind then reverses each assignment, and it may be called only once.
 */
package com.welrenix.dududoctor.ui.fooddetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.view.StickyNavLayout;

public class FoodDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the binding as cleared.
   */
  private FoodDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the play button.
   */
  private View imagePlayView;

  @UiThread
  public FoodDetailActivity_ViewBinding(FoodDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodDetailActivity_ViewBinding(final FoodDetailActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mViewDim = Utils.findRequiredView(source, R.id.view_dim, "field 'mViewDim'");
    target.mTvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'mTvFoodName'", TextView.class);
    target.mTvFoodInfo = Utils.findRequiredViewAsType(source, R.id.tv_food_info, "field 'mTvFoodInfo'", TextView.class);
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewSticknavlayout = Utils.findRequiredViewAsType(source, R.id.view_sticknavlayout, "field 'mViewSticknavlayout'", StickyNavLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_nestedable, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onPlayButtonClicked'");
    imagePlayView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls onPlayButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mViewDim = null;
    target.mTvFoodName = null;
    target.mTvFoodInfo = null;
    target.mLayoutHeader = null;
    target.mToolbar = null;
    target.mViewSticknavlayout = null;
    target.mRecyclerView = null;

    // Removing the listener drops the button's reference, through the anonymous listener, to the
    // activity.
    imagePlayView.setOnClickListener(null);
    imagePlayView = null;
  }
}
