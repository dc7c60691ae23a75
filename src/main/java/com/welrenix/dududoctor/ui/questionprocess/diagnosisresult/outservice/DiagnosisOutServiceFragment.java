/*
 * Reuses the diagnosis result screen and only overrides getType, so the base class receives 2 as
 * its type.
 */
package com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.outservice;

import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;

public class DiagnosisOutServiceFragment extends DiagnosisResultFragment {

    @Override
    protected int getType() {
        return 2;
    }
}
