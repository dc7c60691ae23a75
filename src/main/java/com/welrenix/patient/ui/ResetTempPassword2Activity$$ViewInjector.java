/*
 * Binds and unbinds the two password fields of ResetTempPassword2Activity for ButterKnife. inject
 * looks up each required view in source and casts it into the matching target field, and reset
 * sets both fields back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class ResetTempPassword2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ResetTempPassword2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'mEtNewPwd'");
    target.mEtNewPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_new_pwdsure, "field 'mEtNewPwdsure'");
    target.mEtNewPwdsure = (EditText) view;
  }

  public static void reset(ResetTempPassword2Activity target) {
    target.mEtNewPwd = null;
    target.mEtNewPwdsure = null;
  }
}
