/*
 * Binds the rating view's four child-view fields by resource id, casting each to its field type,
 * and reset nulls them again. mBtnReQuestion stays a plain View with no cast, so any view type
 * under that id works.
 */
package com.welrenix.patient.view;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class ConversationRatingView$$ViewInjector {
  /**
   * Every lookup is required. Each description string names the field the finder reports when its
   * id is absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.view.ConversationRatingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_rate, "field 'mBtnRate'");
    target.mBtnRate = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_re_question, "field 'mBtnReQuestion'");
    target.mBtnReQuestion = view;
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_rate_tip, "field 'mTvRateTip'");
    target.mTvRateTip = (TextView) view;
  }

  /**
   * Clears the same four fields that inject sets.
   */
  public static void reset(com.welrenix.patient.view.ConversationRatingView target) {
    target.mBtnRate = null;
    target.mBtnReQuestion = null;
    target.mRatingBar = null;
    target.mTvRateTip = null;
  }
}
