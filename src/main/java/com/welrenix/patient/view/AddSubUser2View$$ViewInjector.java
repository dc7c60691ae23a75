/*
 * Binds the child views of an AddSubUser2View by resource id into its package-visible fields, and
 * clears them again. inject must run before the view touches those fields, and reset drops all
 * five references.
 */
package com.welrenix.patient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class AddSubUser2View$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.view.AddSubUser2View target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the
    // inflated layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.view_back, "field 'mIbtnBack'");
    target.mIbtnBack = view;
    view = finder.findRequiredView(source, R.id.view_done, "field 'mIbtnDone'");
    target.mIbtnDone = view;
    // A child whose type does not match the cast throws ClassCastException here rather than later
    // in the view.
    target.mChkGender = (android.widget.CheckBox) finder.findRequiredView(source, R.id.chk_gender, "field 'mChkGender'");
    view = finder.findRequiredView(source, R.id.tv_subusername, "field 'mTvSubusername'");
    target.mTvSubusername = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.numberPicker, "field 'mNumberPicker'");
    target.mNumberPicker = (net.simonvt.numberpicker.NumberPicker) view;
  }

  public static void reset(com.welrenix.patient.view.AddSubUser2View target) {
    target.mIbtnBack = null;
    target.mIbtnDone = null;
    target.mChkGender = null;
    target.mTvSubusername = null;
    target.mNumberPicker = null;
  }
}
