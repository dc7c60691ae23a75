/*
 * Wires the fragment's horizontal photo list. bind looks up the required view with id
 * horizontal_listview in the source, casts it and stores it in the target's horiListView field,
 * and unbind sets that field back to null.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.view.HoriListView;

public class DiagnosisDesFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.DiagnosisDesFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.horizontal_listview, "field 'horiListView'");
    target.horiListView = finder.castView(view, R.id.horizontal_listview, "field 'horiListView'");
  }

  @Override 
  public void unbind(T target) {
    target.horiListView = null;
  }
}
