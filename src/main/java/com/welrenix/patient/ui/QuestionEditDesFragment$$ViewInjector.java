/*
 * Binds the four views of the description editor into the fragment's fields by id, and clears them
 * again. inject looks each view up as required, so a layout without one of these ids fails at bind
 * time. reset nulls the same fields.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class QuestionEditDesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.QuestionEditDesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_close, "field 'mIbtnClose'");
    target.mIbtnClose = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.ibtn_done, "field 'mIbtnDone'");
    target.mIbtnDone = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.listView_doctor, "field 'mListViewDoctor'");
    // The listView_doctor view is cast to LinearLayout, so the layout must declare it as one or
    // this cast throws.
    target.mListViewDoctor = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_des, "field 'mEtDes'");
    target.mEtDes = (android.widget.EditText) view;
  }

  public static void reset(com.welrenix.patient.ui.QuestionEditDesFragment target) {
    target.mIbtnClose = null;
    target.mIbtnDone = null;
    target.mListViewDoctor = null;
    target.mEtDes = null;
  }
}
