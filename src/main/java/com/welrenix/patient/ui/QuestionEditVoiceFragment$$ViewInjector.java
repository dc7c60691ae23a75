/*
 * Binds the six views of the voice recording pop-up into the fragment's fields by id, and reset
 * nulls the same six fields. Each lookup is required, so an absent id fails at inject time. Each
 * view is cast to its field's declared type, so in the layout cp_voice must be a CircleProgress
 * and tv_voice_length a TextView.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class QuestionEditVoiceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.QuestionEditVoiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_close, "field 'mIbtnClose'");
    target.mIbtnClose = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.ibtn_done, "field 'mIbtnDone'");
    target.mIbtnDone = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_voice_length, "field 'mTvVoiceLength'");
    target.mTvVoiceLength = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.img_voice_state, "field 'mImgVoiceState'");
    target.mImgVoiceState = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cp_voice, "field 'mCpVoice'");
    target.mCpVoice = (com.welrenix.library.view.CircleProgress) view;
    view = finder.findRequiredView(source, R.id.ibtn_del_record, "field 'mIbtnDelRecord'");
    target.mIbtnDelRecord = (android.widget.ImageButton) view;
  }

  /**
   * Clears every field that inject set, so the fragment holds no views from the released layout.
   */
  public static void reset(com.welrenix.patient.ui.QuestionEditVoiceFragment target) {
    target.mIbtnClose = null;
    target.mIbtnDone = null;
    target.mTvVoiceLength = null;
    target.mImgVoiceState = null;
    target.mCpVoice = null;
    target.mIbtnDelRecord = null;
  }
}
