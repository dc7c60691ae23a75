/*
 * Binds CouponsActivity's add-voucher view and coupon list from source by id, and reset nulls both
 * fields again.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class CouponsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CouponsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_add_voucher, "field 'mViewAddVoucher'");
    target.mViewAddVoucher = view;
    view = finder.findRequiredView(source, R.id.listView_vochers, "field 'mListViewVochers'");
    // The list view is cast to RefreshListView; a different view type at this id fails the cast.
    target.mListViewVochers = (RefreshListView) view;
  }

  public static void reset(CouponsActivity target) {
    target.mViewAddVoucher = null;
    target.mListViewVochers = null;
  }
}
