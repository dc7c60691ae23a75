/*
 * Connects the four views of the doctor row holder to their fields by view id, and clears those
 * fields on unbind. The constructor looks up each id in the source view and casts it to the
 * expected widget type. If a view is missing or has the wrong type, the lookup fails with the
 * quoted field name in its message.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class DoctorViewModel$TitleAndTextViewHolder_ViewBinding implements Unbinder {
  private DoctorViewModel.TitleAndTextViewHolder target;

  @UiThread
  public DoctorViewModel$TitleAndTextViewHolder_ViewBinding(
      DoctorViewModel.TitleAndTextViewHolder target, View source) {
    this.target = target;

    target.mImgDoctorHead = Utils.findRequiredViewAsType(source, R.id.img_doctor_head, "field 'mImgDoctorHead'", ImageView.class);
    target.mTvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'", TextView.class);
    target.mTvDoctorHospitalInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_hospital_info, "field 'mTvDoctorHospitalInfo'", TextView.class);
    target.mBtnAsk = Utils.findRequiredViewAsType(source, R.id.btn_ask, "field 'mBtnAsk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorViewModel.TitleAndTextViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDoctorHead = null;
    target.mTvDoctorInfo = null;
    target.mTvDoctorHospitalInfo = null;
    target.mBtnAsk = null;
  }
}
