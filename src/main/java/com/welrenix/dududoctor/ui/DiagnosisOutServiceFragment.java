/*
 * Result screen for the out-of-service case: type 2 makes DiagnosisResultFragment show the service
 * hours and description.
 */
package com.welrenix.dududoctor.ui;

public class DiagnosisOutServiceFragment extends DiagnosisResultFragment {


    @Override
    protected int getType() {
        return 2;
    }
}
