/*
 * Copies the four views the rating screen needs out of the inflated layout into
 * DoctorRatingActivity's fields, casting each to its widget type, and sets them back to null on
 * reset. Every lookup is required, so the layout must already contain radiogroup_trust,
 * et_content, tv_input_length_info and btn_send when inject runs.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorRatingActivity$$ViewInjector {
  /**
   * If a view is absent, findRequiredView fails, and its message uses the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DoctorRatingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radiogroup_trust, "field 'mRadiogroupTrust'");
    target.mRadiogroupTrust = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_input_length_info, "field 'mTvInputLengthInfo'");
    target.mTvInputLengthInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'");
    target.mBtnSend = (Button) view;
  }

  public static void reset(com.welrenix.patient.ui.DoctorRatingActivity target) {
    target.mRadiogroupTrust = null;
    target.mEtContent = null;
    target.mTvInputLengthInfo = null;
    target.mBtnSend = null;
  }
}
