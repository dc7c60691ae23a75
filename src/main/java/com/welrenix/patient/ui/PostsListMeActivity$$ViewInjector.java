/*
 * Copies the two views PostsListMeActivity needs from the inflated layout into its fields, and
 * clears them again in reset. inject must run after the layout is set, because ButterKnife's
 * findRequiredView throws when an id is absent.
 */
package com.welrenix.patient.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;
import com.welrenix.patient.view.PagerTabStripView;

public class PostsListMeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.PostsListMeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pagertabstrip, "field 'mViewPagertabstrip'");
    target.mViewPagertabstrip = (PagerTabStripView) view;
    view = finder.findRequiredView(source, R.id.vPager, "field 'mVPager'");
    target.mVPager = (ViewPager) view;
  }

  /**
   * Drops both view references so the activity no longer holds views from a torn-down layout.
   */
  public static void reset(com.welrenix.patient.ui.PostsListMeActivity target) {
    target.mViewPagertabstrip = null;
    target.mVPager = null;
  }
}
