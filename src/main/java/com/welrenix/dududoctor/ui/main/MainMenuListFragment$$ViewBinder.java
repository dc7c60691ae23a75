/*
 * Binds the fragment's mRecylerview field to the view with id recylerview inside the given source,
 * and clears that field again on unbind.
 */
package com.welrenix.dududoctor.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class MainMenuListFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.main.MainMenuListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when no view has this id.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecylerview'");
    target.mRecylerview = finder.castView(view, R.id.recylerview, "field 'mRecylerview'");
  }

  @Override public void unbind(T target) {
    target.mRecylerview = null;
  }
}
