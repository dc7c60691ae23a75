/*
 * Binds the ten views of the DoctorPayActivity payment layout to that activity's fields, and
 * clears them again. inject looks up each id in source through the ButterKnife finder and casts
 * the view to the field's type. reset nulls the same ten fields so the activity no longer holds
 * its views.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorPayActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * in that error. A view of another type fails at the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DoctorPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price_info, "field 'mTvPriceInfo'");
    target.mTvPriceInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pry_type_title, "field 'mTvPriceType'");
    target.mTvPriceType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_blance_equals_tip, "field 'mTvBlanceEqualsTip'");
    target.mTvBlanceEqualsTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_service_content, "field 'mTvServiceContent'");
    target.mTvServiceContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon_money, "field 'mTvCouponMoney'");
    target.mTvCouponMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon_choose_tip, "field 'mTvCouponChooseTip'");
    target.mTvCouponChooseTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.chk_points, "field 'mChkPoints'");
    target.mChkPoints = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.chk_balance, "field 'mChkBalance'");
    target.mChkBalance = (CheckBox) view;
  }

  /**
   * Must cover the same fields as inject. Run it once the views are gone so they can be collected.
   */
  public static void reset(com.welrenix.patient.ui.DoctorPayActivity target) {
    target.mTvPrice = null;
    target.mTvPriceInfo = null;
    target.mTvPriceType = null;
    target.mTvBlanceEqualsTip = null;
    target.btnPay = null;
    target.mTvServiceContent = null;
    target.mTvCouponMoney = null;
    target.mTvCouponChooseTip = null;
    target.mChkPoints = null;
    target.mChkBalance = null;
  }
}
