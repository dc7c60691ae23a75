/*
 * Binds the title and content TextViews of a StrategyListFragment.SecondaryViewHolder from its
 * item view and nulls both on unbind. The item view must already be inflated when the constructor
 * runs, because both ids are looked up at once.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of StrategyListFragment.SecondaryViewHolder. Each lookup throws,
 * naming the field, when the id is missing or the view has another type; unbind clears them and
 * may run only once.
 */
public class StrategyListFragment$SecondaryViewHolder_ViewBinding implements Unbinder {
  private StrategyListFragment.SecondaryViewHolder target;

  @UiThread
  public StrategyListFragment$SecondaryViewHolder_ViewBinding(StrategyListFragment.SecondaryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType checks the id and then the class. A layout that puts another view
    // class under tv_title therefore fails here, naming mTvTitle, rather than later on first use.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyListFragment.SecondaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
  }
}
