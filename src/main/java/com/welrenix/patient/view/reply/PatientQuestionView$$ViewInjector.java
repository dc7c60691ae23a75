/*
 * Attaches eight views from a question layout to the matching fields of a PatientQuestionView, and
 * clears them again. inject looks up each view by id through the finder and casts it to the
 * field's type. reset sets the same eight fields back to null.
 */
package com.welrenix.patient.view.reply;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.library.view.InsideGridView;
import com.welrenix.patient.R;
import com.welrenix.patient.view.VoicePlayView;

public class PatientQuestionView$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, and the quoted field name labels that lookup. The
   * cast must match the widget the layout declares under that id. For example, R.id.view_voiceplay
   * has to be a VoicePlayView.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.view.reply.PatientQuestionView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_for_who, "field 'mTvForWho'");
    target.mTvForWho = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gender_age, "field 'mTvGenderAge'");
    target.mTvGenderAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.gv_pickedimg, "field 'mGvPickedimg'");
    target.mGvPickedimg = (InsideGridView) view;
    view = finder.findRequiredView(source, R.id.tv_question_des, "field 'mTvQuestionDes'");
    target.mTvQuestionDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_status, "field 'mImgStatus'");
    target.mImgStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_dur, "field 'mTvDur'");
    target.mTvDur = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.view_voiceplay, "field 'mVoicePlayView'");
    target.mVoicePlayView = (VoicePlayView) view;
  }

  /**
   * Nulls exactly the fields that inject sets, so the target no longer holds those views.
   */
  public static void reset(com.welrenix.patient.view.reply.PatientQuestionView target) {
    target.mTvForWho = null;
    target.mTvGenderAge = null;
    target.mGvPickedimg = null;
    target.mTvQuestionDes = null;
    target.mImgStatus = null;
    target.mTvDur = null;
    target.mPb = null;
    target.mVoicePlayView = null;
  }
}
