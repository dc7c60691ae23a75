/*
 * Binds sixteen views from the user-center layout onto the activity's fields by resource id, and
 * clears the same sixteen fields again. inject looks up each id in source through the finder and
 * casts the view to the field's declared type, so the layout must hold every id with a matching
 * view class or the cast fails. reset undoes inject. The activity's view_vouchers row is looked up
 * by the activity itself and is not among these fields.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class UserCenterActivity$$ViewInjector {
  /**
   * Called through ButterKnife.inject(this) in onCreate after setContentView, so source is the
   * activity and its inflated layout. Each lookup is required, and ButterKnife reports a missing
   * view using the quoted field label.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.UserCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'");
    target.mImgHead = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout'");
    target.mBtnLogout = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.view_resize, "field 'mViewResize'");
    // ResizeLayout comes from the core library, so the layout element for view_resize must be that
    // class rather than a plain layout.
    target.mViewResize = (com.welrenix.dududoctor.corelib.view.ResizeLayout) view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.view_head_bg, "field 'mViewHeadBg'");
    target.mViewHeadBg = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_username, "field 'mViewUsername'");
    target.mViewUsername = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon'");
    target.mTvCoupon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_birthday, "field 'mViewBirthday'");
    target.mViewBirthday = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender'");
    target.mTvGender = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_gender, "field 'mViewGender'");
    target.mViewGender = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_mymoney, "field 'mTvMymoney'");
    target.mTvMymoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_myaccount, "field 'mViewMyaccount'");
    target.mViewMyaccount = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_mypoints, "field 'mTvMyPoints'");
    target.mTvMyPoints = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_mypoints, "field 'mViewMyPoints'");
    target.mViewMyPoints = (android.widget.RelativeLayout) view;
  }

  /**
   * Sets each field injected above back to null so the activity stops holding the views; inject
   * must run again before any of them is used.
   */
  public static void reset(com.welrenix.patient.ui.UserCenterActivity target) {
    target.mImgHead = null;
    target.mBtnLogout = null;
    target.mViewResize = null;
    target.mScrollview = null;
    target.mViewHeadBg = null;
    target.mTvUsername = null;
    target.mViewUsername = null;
    target.mTvBirthday = null;
    target.mTvCoupon = null;
    target.mViewBirthday = null;
    target.mTvGender = null;
    target.mViewGender = null;
    target.mTvMymoney = null;
    target.mViewMyaccount = null;
    target.mTvMyPoints = null;
    target.mViewMyPoints = null;
  }
}
