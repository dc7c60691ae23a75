/*
 * Binds ChooseCouponActivity's coupon list: inject finds listView_coupons through the ButterKnife
 * finder and casts it to RefreshListView, and reset clears the field again.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class ChooseCouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.ChooseCouponActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_coupons, "field 'mListViewVochers'");
    target.mListViewVochers = (RefreshListView) view;
  }

  public static void reset(com.welrenix.patient.ui.ChooseCouponActivity target) {
    target.mListViewVochers = null;
  }
}
