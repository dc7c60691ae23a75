/*
 * Copies the four views of a schedule row out of the inflated item layout into the ViewHolder's
 * fields, casting each to its widget type, and sets them back to null on reset. Every lookup is
 * required, so each row layout must contain tv_time_tip, tv_time_info, tv_comment and img_more.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorWeekFragment$DoctorWeekAdapter$ViewHolder$$ViewInjector {
  /**
   * If a view is absent, findRequiredView fails, and its message uses the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DoctorWeekFragment.DoctorWeekAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time_tip, "field 'mTvTimeTip'");
    target.mTvTimeTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_info, "field 'mTvTimeInfo'");
    target.mTvTimeInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'");
    target.mTvComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_more, "field 'mImgMore'");
    target.mImgMore = (ImageView) view;
  }

  public static void reset(com.welrenix.patient.ui.DoctorWeekFragment.DoctorWeekAdapter.ViewHolder target) {
    target.mTvTimeTip = null;
    target.mTvTimeInfo = null;
    target.mTvComment = null;
    target.mImgMore = null;
  }
}
