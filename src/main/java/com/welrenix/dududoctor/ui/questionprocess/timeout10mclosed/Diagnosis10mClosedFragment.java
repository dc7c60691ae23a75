/*
 * Reuses the diagnosis result screen, changing only getType to return 1.
 */
package com.welrenix.dududoctor.ui.questionprocess.timeout10mclosed;

import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;

public class Diagnosis10mClosedFragment extends DiagnosisResultFragment {
    @Override
    protected int getType() {
        return 1;
    }
}
