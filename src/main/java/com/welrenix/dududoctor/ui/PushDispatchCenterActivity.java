/*
 * An activity whose creation only runs the base onCreate and adds no behaviour of its own.
 */
package com.welrenix.dududoctor.ui;

import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

public class PushDispatchCenterActivity extends DuduDoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
