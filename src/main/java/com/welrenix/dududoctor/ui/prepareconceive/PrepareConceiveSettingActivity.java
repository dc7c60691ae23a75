/*
 * Shows the prepare-conceive settings screen by inflating its layout in onCreate; no other
 * behaviour or state is defined here.
 */
package com.welrenix.dududoctor.ui.prepareconceive;

import android.os.Bundle;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

/**
 * 准备受孕上的设置功能
 */
public class PrepareConceiveSettingActivity extends DuduDoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_conceive_setting);
    }
}
