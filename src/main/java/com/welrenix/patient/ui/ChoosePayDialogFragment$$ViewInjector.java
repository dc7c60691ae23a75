/*
 * Generated ButterKnife binder for ChoosePayDialogFragment: inject looks up the payment radio
 * group by id and assigns it, and reset clears that field.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class ChoosePayDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChoosePayDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'mRgPay'");
    target.mRgPay = (RadioGroup) view;
  }

  public static void reset(ChoosePayDialogFragment target) {
    target.mRgPay = null;
  }
}
