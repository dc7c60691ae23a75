package com.welrenix.dududoctor.user.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;

/**
 * 设置页 (RouterAddress SETTING), hosts SettingFragment. The Router starts it without extras, so
 * the fragment class is written into the intent before SingleFragmentActivity reads it.
 */
public class SettingActivity extends SingleFragmentActivity {

    /**
     * The 3.x "me" tab opens the settings with its loaded patient; SettingFragment reads the stored
     * patient itself.
     */
    public static void intent2Here(Context context, Patient patient) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getIntent().putExtra(CLASS_FRAGMENT, SettingFragment.class.getName());
        }
        super.onCreate(savedInstanceState);
    }
}
