/*
 * Binds six views of the question-edit layout to the activity's fields by id and returns an
 * unbinder that later nulls them. bind looks each view up through the Finder, casts it to the
 * field's type and assigns it, using a label that names the field. InnerUnbinder holds the target
 * until unbind clears all six fields once.
 */
package com.welrenix.dududoctor.ui.smartdoctors.micquestion;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class MicQuestionEditActivity$$ViewBinder<T extends MicQuestionEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder subclass that
    // clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The label passed to each lookup and cast names the target field for the message used when a
    // view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.frag_photo_container, "field 'mFragPhotoContainer'");
    target.mFragPhotoContainer = (FrameLayout) finder.castView(view, R.id.frag_photo_container, "field 'mFragPhotoContainer'");
    view = finder.findRequiredView(source, R.id.btn_call_doc, "field 'mBtnCallDoc'");
    target.mBtnCallDoc = (Button) finder.castView(view, R.id.btn_call_doc, "field 'mBtnCallDoc'");
    view = finder.findRequiredView(source, R.id.img_doctor_head, "field 'mImgDoctorHead'");
    target.mImgDoctorHead = (ImageView) finder.castView(view, R.id.img_doctor_head, "field 'mImgDoctorHead'");
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (TextView) finder.castView(view, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    view = finder.findRequiredView(source, R.id.tv_input_count, "field 'mTvInputCount'");
    target.mTvInputCount = (TextView) finder.castView(view, R.id.tv_input_count, "field 'mTvInputCount'");
    // The view with id et_illness_des goes into the field mEtCount; the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.et_illness_des, "field 'mEtCount'");
    target.mEtCount = (EditText) finder.castView(view, R.id.et_illness_des, "field 'mEtCount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MicQuestionEditActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After a first unbind the target is null, so a second call fails here instead of writing to
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target after clearing both arms the guard above and releases the reference to
      // the activity.
      target = null;
    }

    protected void unbind(T target) {
      target.mFragPhotoContainer = null;
      target.mBtnCallDoc = null;
      target.mImgDoctorHead = null;
      target.mTvDoctorInfo = null;
      target.mTvInputCount = null;
      target.mEtCount = null;
    }
  }
}
