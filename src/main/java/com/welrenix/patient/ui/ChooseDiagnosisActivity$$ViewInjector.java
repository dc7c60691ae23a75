/*
 * Generated ButterKnife binder for ChooseDiagnosisActivity: inject looks up the diagnosis list,
 * the complete button and the diagnosis text field by id in the source and assigns them to the
 * activity's fields. reset sets the same three fields back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class ChooseDiagnosisActivity$$ViewInjector {
  /**
   * Each view is found by id, then cast to the field's declared type before it is assigned.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseDiagnosisActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_diagnosis, "field 'mListViewDiagnosis'");
    target.mListViewDiagnosis = (RefreshListView) view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete'");
    target.mBtnComplete = (Button) view;
    view = finder.findRequiredView(source, R.id.et_diag, "field 'mEtDiag'");
    target.mEtDiag = (EditText) view;
  }

  public static void reset(ChooseDiagnosisActivity target) {
    target.mListViewDiagnosis = null;
    target.mBtnComplete = null;
    target.mEtDiag = null;
  }
}
