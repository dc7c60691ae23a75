/*
 * Out-of-service variant of the result screen. Returning OUT_OF_SERVICE makes the base class show
 * the service hours and the off-duty status.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice;

import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;

/**
 * 不在服务时间的界面
 */
public class DiagnosisOutServiceFragment extends DiagnosisResultFragment {


    @Override
    protected int getType() {
        return ResultType.OUT_OF_SERVICE;
    }
}
