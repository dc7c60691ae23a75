/*
 * Binds the success screen's amount text and done button by looking each up by id in the source
 * and casting it into the target's field. reset sets both fields back to null. A missing id makes
 * the lookup fail, reporting the given field description.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class RechargeSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RechargeSuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'");
    target.mBtnDone = (Button) view;
  }

  public static void reset(RechargeSuccessActivity target) {
    target.mTvMoney = null;
    target.mBtnDone = null;
  }
}
