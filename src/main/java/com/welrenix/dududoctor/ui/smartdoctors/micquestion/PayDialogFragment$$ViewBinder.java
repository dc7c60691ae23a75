/*
 * Binds the six view fields of PayDialogFragment to views in an inflated layout, and returns an
 * unbinder that later sets those same fields back to null. bind looks up each id with
 * findRequiredView and casts the result to the field's type. createUnbinder supplies the unbinder
 * object. The unbinder holds the target until its first unbind call releases it.
 */
package com.welrenix.dududoctor.ui.smartdoctors.micquestion;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class PayDialogFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.smartdoctors.micquestion.PayDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is paired with a cast into the field. The quoted description names that field in
    // the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_pay_price_all, "field 'mTvPayPriceAll'");
    target.mTvPayPriceAll = finder.castView(view, R.id.tv_pay_price_all, "field 'mTvPayPriceAll'");
    view = finder.findRequiredView(source, R.id.rb_weixin, "field 'mRbWeixin'");
    target.mRbWeixin = finder.castView(view, R.id.rb_weixin, "field 'mRbWeixin'");
    view = finder.findRequiredView(source, R.id.rb_zhifubao, "field 'mRbZhifubao'");
    target.mRbZhifubao = finder.castView(view, R.id.rb_zhifubao, "field 'mRbZhifubao'");
    view = finder.findRequiredView(source, R.id.rb_coupon, "field 'mRbCoupon'");
    target.mRbCoupon = finder.castView(view, R.id.rb_coupon, "field 'mRbCoupon'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    view = finder.findRequiredView(source, R.id.tv_des_coupon, "field 'mTvDesCoupon'");
    target.mTvDesCoupon = finder.castView(view, R.id.tv_des_coupon, "field 'mTvDesCoupon'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own InnerUnbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.welrenix.dududoctor.ui.smartdoctors.micquestion.PayDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the one-shot guard cannot be overridden. After the first call the target is null,
     * and any later call throws.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only clears the fields, because this binder attaches no listeners that would need removing.
     */
    protected void unbind(T target) {
      target.mTvPayPriceAll = null;
      target.mRbWeixin = null;
      target.mRbZhifubao = null;
      target.mRbCoupon = null;
      target.mBtnPay = null;
      target.mTvDesCoupon = null;
    }
  }
}
