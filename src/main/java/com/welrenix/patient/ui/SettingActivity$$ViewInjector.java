/*
 * Assigns SettingActivity's seven view fields from the inflated layout by resource id, looking
 * each one up as required through ButterKnife's finder and casting it to its field type. reset
 * sets the same seven fields back to null. The description string passed with each lookup names
 * the field, so a missing view can be reported against that field.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout'");
    target.mBtnLogout = (Button) view;
    view = finder.findRequiredView(source, R.id.view_version, "field 'mViewVersion'");
    // The version row stays a plain View, so it needs no cast.
    target.mViewVersion = view;
    target.mEtName = (EditText) finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_age, "field 'mEtAge'");
    target.mEtAge = (EditText) view;
    view = finder.findRequiredView(source, R.id.chk_gender, "field 'mChkGender'");
    target.mChkGender = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mTvPhoneNum'");
    target.mTvPhoneNum = (TextView) view;
  }

  public static void reset(SettingActivity target) {
    target.mBtnLogout = null;
    target.mViewVersion = null;
    target.mEtName = null;
    target.mEtAge = null;
    target.mChkGender = null;
    target.mTvVersion = null;
    target.mTvPhoneNum = null;
  }
}
