/*
 * Binds the activity's refreshing list field to the view with id listview in its layout, and reset
 * clears it; the required lookup fails at once when that id is missing, instead of leaving the
 * field null.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class DoctorAppraiseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DoctorAppraiseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mAppraiseListview'");
    target.mAppraiseListview = (RefreshListView) view;
  }

  public static void reset(com.welrenix.patient.ui.DoctorAppraiseListActivity target) {
    target.mAppraiseListview = null;
  }
}
