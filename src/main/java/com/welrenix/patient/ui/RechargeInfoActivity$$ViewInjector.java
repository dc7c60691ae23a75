/*
 * Binds the activity's refresh list by looking up the view with id listView_rechargeinfo in the
 * source and casting it into the target's field. reset sets that field back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class RechargeInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RechargeInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_rechargeinfo, "field 'mListViewRechargeinfo'");
    target.mListViewRechargeinfo = (RefreshListView) view;
  }

  public static void reset(RechargeInfoActivity target) {
    target.mListViewRechargeinfo = null;
  }
}
