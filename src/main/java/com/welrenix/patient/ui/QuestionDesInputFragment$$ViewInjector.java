/*
 * Looks up the eleven views of a QuestionDesInputFragment layout, assigns them to that fragment's
 * fields, and can later clear those fields. The fragment's ButterKnife.inject(this, view) call
 * fills these fields, and every view field the fragment touches afterwards depends on that having
 * run first.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.library.view.CircleProgress;
import com.welrenix.patient.R;

public class QuestionDesInputFragment$$ViewInjector {
  /**
   * Each id is found under source through the finder and cast to the field's declared type. A
   * missing id fails with the quoted field description, and a view of another class fails the
   * cast. The id and the field name need not match: tv_voice_state_str fills mTvVoiceComplete.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.QuestionDesInputFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ext_des, "field 'mExtDes'");
    target.mExtDes = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_time_tip, "field 'mTvTimeTip'");
    target.mTvTimeTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.cp_voice, "field 'mCpVoice'");
    target.mCpVoice = (CircleProgress) view;
    view = finder.findRequiredView(source, R.id.tv_voice_state_str, "field 'mTvVoiceComplete'");
    target.mTvVoiceComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_del, "field 'mBtnDel'");
    target.mBtnDel = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.chk_voice, "field 'mChkVoice'");
    target.mChkVoice = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_input_mode, "field 'mTvInputMode'");
    target.mTvInputMode = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.view_confirm_cover, "field 'mViewConfirmCover'");
    target.mViewConfirmCover = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_confirm_text, "field 'mTvConfirmText'");
    target.mTvConfirmText = (TextView) view;
  }

  /**
   * Sets the same eleven fields back to null, so any fragment code that reads a view after this
   * meets null.
   */
  public static void reset(com.welrenix.patient.ui.QuestionDesInputFragment target) {
    target.mExtDes = null;
    target.mTvTimeTip = null;
    target.mCpVoice = null;
    target.mTvVoiceComplete = null;
    target.mBtnDel = null;
    target.mChkVoice = null;
    target.mTvInputMode = null;
    target.mBtnConfirm = null;
    target.mBtnCancel = null;
    target.mViewConfirmCover = null;
    target.mTvConfirmText = null;
  }
}
