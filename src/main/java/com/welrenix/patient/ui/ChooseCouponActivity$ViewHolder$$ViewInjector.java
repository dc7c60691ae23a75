/*
 * Binds one coupon row: inject looks up the amount, time and check views in the row's source view
 * and stores them on the ViewHolder, and reset sets all three back to null. A view of another type
 * under these ids would make the casts fail.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class ChooseCouponActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.ChooseCouponActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_check, "field 'mImgCheck'");
    target.mImgCheck = (ImageView) view;
  }

  public static void reset(com.welrenix.patient.ui.ChooseCouponActivity.ViewHolder target) {
    target.mTvMoney = null;
    target.mTvTime = null;
    target.mImgCheck = null;
  }
}
