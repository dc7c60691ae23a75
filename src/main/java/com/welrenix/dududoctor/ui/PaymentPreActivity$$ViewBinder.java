/*
 * Looks up the five views of PaymentPreActivity by resource id and assigns them to its bound
 * fields, then clears them again on unbind. bind must run before the activity touches any of these
 * fields, because findRequiredView throws rather than leaving a field null when an id is missing
 * from the inflated layout.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class PaymentPreActivity$$ViewBinder<T extends PaymentPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_payment, "field 'mBtnPayment'");
    target.mBtnPayment = finder.castView(view, R.id.btn_payment, "field 'mBtnPayment'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = finder.castView(view, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
  }

  /**
   * Drops the references to the five views so the target no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBtnPayment = null;
    target.mImage = null;
    target.mTvDoctorInfo = null;
    target.mTvPrice = null;
    target.mTvDate = null;
  }
}
