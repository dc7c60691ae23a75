/*
 * Binds the fragment's single RecyclerView from its root view and clears it on unbind. source must
 * be the inflated fragment view, because the lookup runs at once in the constructor.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of StrategyListFragment. Each lookup throws, naming the field, when
 * the id is missing or the view has another type; unbind clears them and may run only once.
 */
public class StrategyListFragment_ViewBinding implements Unbinder {
  private StrategyListFragment target;

  @UiThread
  public StrategyListFragment_ViewBinding(StrategyListFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this line the fragment's mRecyclerview is null, so any fragment code that runs after
    // unbind must check it before use.
    target.mRecyclerview = null;
  }
}
