/*
 * Attaches the view with id listview to mListView when ButterKnife.inject runs, failing with the
 * field description if it is missing, and sets the field to null on reset.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class DoctorEffectDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorEffectDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (RefreshListView) view;
  }

  public static void reset(DoctorEffectDetailActivity target) {
    target.mListView = null;
  }
}
