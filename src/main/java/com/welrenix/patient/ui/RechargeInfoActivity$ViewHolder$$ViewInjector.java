/*
 * Fills a list row holder's three text fields by looking up each required view by id in the given
 * source and casting it to TextView, in the order type, time, amount. reset nulls all three
 * fields, so the holder stops referring to the row's views.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class RechargeInfoActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RechargeInfoActivity.ViewHolder target, Object source) {
    View view;
    // The field description string is what findRequiredView reports in its error if the row layout
    // lacks this id.
    view = finder.findRequiredView(source, R.id.tv_charge_type, "field 'mTvChargeType'");
    target.mTvChargeType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = (TextView) view;
  }

  public static void reset(RechargeInfoActivity.ViewHolder target) {
    target.mTvChargeType = null;
    target.mTvTime = null;
    target.mTvMoney = null;
  }
}
