/*
 * Binds MyMsgListActivity's list: inject finds the required view with id listview and stores it in
 * mListview, and reset clears that field.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class MyMsgListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.MyMsgListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (RefreshListView) view;
  }

  public static void reset(com.welrenix.patient.ui.MyMsgListActivity target) {
    target.mListview = null;
  }
}
