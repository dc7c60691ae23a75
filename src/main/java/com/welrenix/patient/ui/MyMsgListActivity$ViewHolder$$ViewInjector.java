/*
 * Fills a MyMsgListActivity.ViewHolder from a row view. inject finds each of the four required
 * views by id and casts it into its field: head image, unread marker, doctor text and date. reset
 * sets all four fields back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class MyMsgListActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.MyMsgListActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_is_unread, "field 'mTvIsUnread'");
    target.mTvIsUnread = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
  }

  public static void reset(com.welrenix.patient.ui.MyMsgListActivity.ViewHolder target) {
    target.mImgHead = null;
    target.mTvIsUnread = null;
    target.mTvDoctorInfo = null;
    target.mTvDate = null;
  }
}
