/*
 * ButterKnife view binding for ActivityFragment: inject looks up the required list view by id and
 * stores it in the fragment's mListview field, and reset clears that field again.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class ActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.ActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (RefreshListView) view;
  }

  public static void reset(com.welrenix.patient.ui.ActivityFragment target) {
    // Clearing the reference releases the bound view.
    target.mListview = null;
  }
}
