/*
 * Reuses DiagnosisResultFragment and selects its display by returning type 1.
 */
package com.welrenix.dududoctor.ui;

/**
 * 10分钟无响应界面
 */
public class Diagnosis10mClosedFragment extends DiagnosisResultFragment {

	@Override
	protected int getType() {
		return 1;
	}
}
