/*
 * Looks up the title TextView and the nested RecyclerView of a
 * StrategyListFragment.OtherViewHolder inside its item view and stores them in the holder. unbind
 * sets them back to null. The holder has valid references only between this constructor and that
 * single unbind.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of StrategyListFragment.OtherViewHolder. Each lookup throws, naming
 * the field, when the id is missing or the view has another type; unbind clears them and may run
 * only once.
 */
public class StrategyListFragment$OtherViewHolder_ViewBinding implements Unbinder {
  private StrategyListFragment.OtherViewHolder target;

  @UiThread
  public StrategyListFragment$OtherViewHolder_ViewBinding(StrategyListFragment.OtherViewHolder target, View source) {
    this.target = target;

    // The lookups search only inside source, the row's own item view. An id such as tv_title that
    // also appears in other holders' layouts therefore resolves to this row's view.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyListFragment.OtherViewHolder target = this.target;
    // Because target is read into a local variable and nulled before the fields are cleared, a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecyclerview = null;
  }
}
