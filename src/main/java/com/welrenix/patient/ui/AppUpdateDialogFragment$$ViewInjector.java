/*
 * Binds and unbinds the four views of AppUpdateDialogFragment. inject looks up each id in source
 * through the ButterKnife finder and casts the result onto the matching field. reset sets those
 * fields back to null so the fragment stops holding the views.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class AppUpdateDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.AppUpdateDialogFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name labels that
    // failure.
    view = finder.findRequiredView(source, R.id.tv_changelog, "field 'mTvChangelog'");
    target.mTvChangelog = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_app_update, "field 'mBtnAppUpdate'");
    target.mBtnAppUpdate = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_delay, "field 'mBtnDelay'");
    target.mBtnDelay = (Button) view;
    view = finder.findRequiredView(source, R.id.view_line, "field 'mLine'");
    target.mLine = view;
  }

  public static void reset(com.welrenix.patient.ui.AppUpdateDialogFragment target) {
    target.mTvChangelog = null;
    target.mBtnAppUpdate = null;
    target.mBtnDelay = null;
    target.mLine = null;
  }
}
