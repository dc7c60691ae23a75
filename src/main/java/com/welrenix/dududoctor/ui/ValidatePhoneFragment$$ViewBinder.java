/*
 * Binds the phone field, code field and agreement text of ValidatePhoneFragment from the given
 * source, and clears them again on unbind. Each lookup is required, so a missing view id fails
 * with the field description passed alongside it.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class ValidatePhoneFragment$$ViewBinder<T extends com.welrenix.dududoctor.ui.ValidatePhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_vcode, "field 'mEtVcode'");
    target.mEtVcode = finder.castView(view, R.id.et_vcode, "field 'mEtVcode'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement'");
    target.mTvAgreement = finder.castView(view, R.id.tv_agreement, "field 'mTvAgreement'");
  }

  /**
   * Nulling the fields lets the fragment's views be released; ButterKnife.unbind in the fragment's
   * onDestroyView leads here.
   */
  @Override public void unbind(T target) {
    target.mEtPhone = null;
    target.mEtVcode = null;
    target.mTvAgreement = null;
  }
}
