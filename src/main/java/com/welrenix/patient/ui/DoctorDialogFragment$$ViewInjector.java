/*
 * Fills the four view fields of a DoctorDialogFragment from a source view hierarchy in inject, and
 * clears them back to null in reset. Each lookup is required, so every ID must exist in the layout
 * that is passed in.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorDialogFragment target, Object source) {
    View view;
    // The last argument names the target field, so a failed lookup can say which field could not
    // be bound.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.mIvPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
    target.mTvDoctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete'");
    target.mBtnComplete = (Button) view;
  }

  /**
   * Only drops the view references; the views themselves are left untouched.
   */
  public static void reset(DoctorDialogFragment target) {
    target.mIvPhoto = null;
    target.mTvDoctorName = null;
    target.mBtnCancel = null;
    target.mBtnComplete = null;
  }
}
