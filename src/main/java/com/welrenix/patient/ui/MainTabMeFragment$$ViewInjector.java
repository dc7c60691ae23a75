/*
 * Binds each view field of MainTabMeFragment to the view with the matching id inside the given
 * source, and clears those fields again. The fragment's initViews calls ButterKnife.inject, which
 * runs inject here. inject looks up every id, casts the view to the field's declared type and
 * assigns it. reset sets the same fields to null so the fragment no longer holds views. inject
 * must run before the fragment reads any of these fields.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainTabMeFragment$$ViewInjector {
  /**
   * findRequiredView throws when the id is absent from source; the quoted text names the field for
   * that error. Each cast must match the view type in the layout, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final MainTabMeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.view_head_bg, "field 'mViewHeadBg'");
    target.mViewHeadBg = view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_banlance, "field 'mTvMymoney'");
    target.mTvMymoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon'");
    target.mTvCoupon = (TextView) view;
    // One lookup fills two fields, so mTvMypoints and mTvMyPoints reference the same TextView, and
    // text set through either shows in that one view.
    view = finder.findRequiredView(source, R.id.tv_mypoints, "field 'mTvMypoints' and field 'mTvMyPoints'");
    target.mTvMypoints = (TextView) view;
    target.mTvMyPoints = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.view_banlance, "field 'mViewBanlance'");
    target.mViewBanlance = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_coupon, "field 'mViewCoupon'");
    target.mViewCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_points, "field 'mViewPoints'");
    target.mViewPoints = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_mydoctor, "field 'mTvMydoctor'");
    target.mTvMydoctor = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_mydoctor, "field 'mViewMydoctor'");
    target.mViewMydoctor = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_mydoctor_unread, "field 'mTvMydoctorUnread'");
    target.mTvMydoctorUnread = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mydoctor_title, "field 'mTvMydoctorTitle'");
    target.mTvMydoctorTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_message_unread, "field 'mTvMsgUnread'");
    target.mTvMsgUnread = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_message, "field 'mViewMsg'");
    target.mViewMsg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_add_img, "field 'mViewAddImg'");
    target.mViewAddImg = view;
  }

  /**
   * Every field assigned in inject is nulled here, both names for the points view included. Any
   * later access through them throws a NullPointerException until inject runs again.
   */
  public static void reset(MainTabMeFragment target) {
    target.mImgHead = null;
    target.mViewHeadBg = null;
    target.mTvUsername = null;
    target.mTvMymoney = null;
    target.mTvCoupon = null;
    target.mTvMypoints = null;
    target.mTvMyPoints = null;
    target.mProgressBar = null;
    target.mViewBanlance = null;
    target.mViewCoupon = null;
    target.mViewPoints = null;
    target.mTvMydoctor = null;
    target.mViewMydoctor = null;
    target.mTvMydoctorUnread = null;
    target.mTvMydoctorTitle = null;
    target.mTvMsgUnread = null;
    target.mViewMsg = null;
    target.mViewAddImg = null;
  }
}
