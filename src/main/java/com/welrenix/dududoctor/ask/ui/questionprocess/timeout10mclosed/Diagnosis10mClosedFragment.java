/*
 * A diagnosis result screen whose only difference from its parent is returning type 1 from
 * getType.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed;

import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.DiagnosisResultFragment;

/**
 * 10分钟没人接单，您的问诊已被关闭
 */
public class Diagnosis10mClosedFragment extends DiagnosisResultFragment {

  @Override
  protected int getType() {
    return 1;
  }
}
