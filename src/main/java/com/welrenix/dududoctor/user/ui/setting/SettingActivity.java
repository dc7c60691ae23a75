/*
 * Hosts SettingFragment through SingleFragmentActivity by naming the fragment class in the
 * intent's CLASS_FRAGMENT extra.
 */
package com.welrenix.dududoctor.user.ui.setting;

import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

/**
 * 设置页 (RouterAddress SETTING), hosts SettingFragment. The Router starts it without extras, so
 * the fragment class is written into the intent before SingleFragmentActivity reads it.
 */
public class SettingActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs only on first creation; on recreation the extra is not written again.
        if (savedInstanceState == null) {
            getIntent().putExtra(CLASS_FRAGMENT, SettingFragment.class.getName());
        }
        super.onCreate(savedInstanceState);
    }
}
