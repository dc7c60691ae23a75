/*
 * Binds the head view's six child-view fields to their views by resource id and clears them again.
 * inject looks up each id through the finder and casts the result to the field's type. reset nulls
 * the same six fields, so the target no longer holds its children.
 */
package com.welrenix.patient.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;
import com.welrenix.patient.view.reply.PatientQuestionView;

public class ConverationHeadView$$ViewInjector {
  /**
   * The three ViewStub fields get the stubs themselves, not their inflated content, and
   * mViewExtraTime stays a plain View with no cast. Each description string names the field the
   * finder reports when a required id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.view.ConverationHeadView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_patient_question, "field 'mPatientQuesView'");
    target.mPatientQuesView = (PatientQuestionView) view;
    view = finder.findRequiredView(source, R.id.viewstub_doctortext, "field 'mViewstubDoctortext'");
    target.mViewstubDoctortext = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.viewstub_video, "field 'mViewstubDoctorvideo'");
    target.mViewstubDoctorvideo = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.viewstub_doctorvoice, "field 'mViewstubDoctorVoice'");
    target.mViewstubDoctorVoice = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.view_extra_time, "field 'mViewExtraTime'");
    target.mViewExtraTime = view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = (TextView) view;
  }

  /**
   * Must clear exactly the fields that inject sets, so any field added to inject also needs a line
   * here.
   */
  public static void reset(com.welrenix.patient.view.ConverationHeadView target) {
    target.mPatientQuesView = null;
    target.mViewstubDoctortext = null;
    target.mViewstubDoctorvideo = null;
    target.mViewstubDoctorVoice = null;
    target.mViewExtraTime = null;
    target.mTvTip = null;
  }
}
