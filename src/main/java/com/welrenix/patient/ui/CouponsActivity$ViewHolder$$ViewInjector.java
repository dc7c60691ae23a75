/*
 * Fills a coupon row's ViewHolder with its amount, expiry date and expiry-tip TextViews by id;
 * reset sets the three back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class CouponsActivity$ViewHolder$$ViewInjector {
  /**
   * Called from the ViewHolder constructor with the row view as source.
   */
  public static void inject(ButterKnife.Finder finder, CouponsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_tip, "field 'mTvTimeTip'");
    target.mTvTimeTip = (TextView) view;
  }

  public static void reset(CouponsActivity.ViewHolder target) {
    target.mTvMoney = null;
    target.mTvTime = null;
    target.mTvTimeTip = null;
  }
}
