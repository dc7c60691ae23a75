/*
 * Connects the views of a SmartClassHeaderView layout to the view's fields, and clears those
 * fields again on unbind. The constructor fills every field, and unbind later sets each one back
 * to null. The held target is what makes unbind work only once.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.headerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrenix.dududoctor.R;

public class SmartClassHeaderView_ViewBinding implements Unbinder {
  /**
   * The view whose fields this object filled; set to null by unbind, which is how a second unbind
   * is detected.
   */
  private SmartClassHeaderView target;

  @UiThread
  public SmartClassHeaderView_ViewBinding(SmartClassHeaderView target) {
    // Uses the target itself as the root to search, for the case where the header view inflated
    // its own layout.
    this(target, target);
  }

  @UiThread
  public SmartClassHeaderView_ViewBinding(SmartClassHeaderView target, View source) {
    this.target = target;

    // Each lookup searches under source by id and checks the view's class; the quoted field name
    // is only used in the error raised when the id is missing or the type does not match.
    target.mImgDoctor = Utils.findRequiredViewAsType(source, R.id.img_doctor, "field 'mImgDoctor'", ImageView.class);
    target.mTvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'", TextView.class);
    target.mTvDoctorDept = Utils.findRequiredViewAsType(source, R.id.tv_doctor_dept, "field 'mTvDoctorDept'", TextView.class);
    target.mTvDoctorHospitalInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_hospital_info, "field 'mTvDoctorHospitalInfo'", TextView.class);
    target.mTvDoctorHospitalEdu = Utils.findRequiredViewAsType(source, R.id.tv_doctor_hospital_edu, "field 'mTvDoctorHospitalEdu'", TextView.class);
    target.mTvClassProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_class_progress_info, "field 'mTvClassProgressInfo'", TextView.class);
    target.mRecylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecylerview'", RecyclerView.class);
    target.mTvXindeCountInfo = Utils.findRequiredViewAsType(source, R.id.tv_xinde_count_info, "field 'mTvXindeCountInfo'", TextView.class);
    target.mImgCommentEdit = Utils.findRequiredViewAsType(source, R.id.img_comment_edit, "field 'mImgCommentEdit'", ImageView.class);
    // Holds the stub itself, not a view inflated from it, so callers must inflate it before using
    // its contents.
    target.mViewstubEmpty = Utils.findRequiredViewAsType(source, R.id.viewstub_empty, "field 'mViewstubEmpty'", ViewStub.class);
    target.mViewSmartnoteTotal = Utils.findRequiredViewAsType(source, R.id.view_smartnote_total, "field 'mViewSmartnoteTotal'", SmartNoteTotalView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second call fails at the
    // null check instead of touching the view again.
    SmartClassHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDoctor = null;
    target.mTvDoctorInfo = null;
    target.mTvDoctorDept = null;
    target.mTvDoctorHospitalInfo = null;
    target.mTvDoctorHospitalEdu = null;
    target.mTvClassProgressInfo = null;
    target.mRecylerview = null;
    target.mTvXindeCountInfo = null;
    target.mImgCommentEdit = null;
    target.mViewstubEmpty = null;
    target.mViewSmartnoteTotal = null;
  }
}
