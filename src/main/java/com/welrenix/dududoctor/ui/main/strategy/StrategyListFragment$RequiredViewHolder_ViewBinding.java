/*
 * Fills ten view fields of a StrategyListFragment.RequiredViewHolder from one item view: several
 * texts, an expand arrow, a nested list, and plain views that serve as a container and as click
 * areas. unbind clears all of them. Every id must exist in the row layout, or construction fails
 * at the first missing one.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

/**
 * Binds the @BindView fields of StrategyListFragment.RequiredViewHolder. Each lookup throws,
 * naming the field, when the id is missing or the view has another type; unbind clears them and
 * may run only once.
 */
public class StrategyListFragment$RequiredViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind. null marks a binding that is already
   * cleared.
   */
  private StrategyListFragment.RequiredViewHolder target;

  @UiThread
  public StrategyListFragment$RequiredViewHolder_ViewBinding(StrategyListFragment.RequiredViewHolder target, View source) {
    this.target = target;

    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // Plain View lookups check only that the id exists. No cast is made, so any view class with
    // that id is accepted.
    target.mViewContainer = Utils.findRequiredView(source, R.id.view_container, "field 'mViewContainer'");
    // This holder's nested list uses second_recyclerview, not the recyclerview id used by the
    // other holders, so its row layout must carry that id.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.second_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    target.mImgExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'mImgExpand'", ImageView.class);
    // Expand taps and whole-row taps have their own target views, each with its own id, so the two
    // kinds of tap can be handled apart.
    target.mClickExpandView = Utils.findRequiredView(source, R.id.view_expand, "field 'mClickExpandView'");
    target.mClickItemView = Utils.findRequiredView(source, R.id.view_click_item, "field 'mClickItemView'");
    target.mTvSiteTag = Utils.findRequiredViewAsType(source, R.id.tv_sitetag, "field 'mTvSiteTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyListFragment.RequiredViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mViewContainer = null;
    target.mRecyclerview = null;
    target.mTvExpand = null;
    target.mImgExpand = null;
    target.mClickExpandView = null;
    target.mClickItemView = null;
    target.mTvSiteTag = null;
  }
}
