/*
 * Binds the three view fields of MyAccountActivity. inject looks up each view by id in the source
 * and casts it to the field's type, and fails with the given field name if the id is missing.
 * reset sets the same three fields back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

// Generated code from Butter Knife. Do not modify!
public class MyAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.MyAccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
    target.mTvAccount = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_zhifubao, "field 'mViewZhifubao'");
    target.mViewZhifubao = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_weixin, "field 'mViewWeixin'");
    target.mViewWeixin = (RelativeLayout) view;
  }

  public static void reset(com.welrenix.patient.ui.MyAccountActivity target) {
    target.mTvAccount = null;
    target.mViewZhifubao = null;
    target.mViewWeixin = null;
  }
}
