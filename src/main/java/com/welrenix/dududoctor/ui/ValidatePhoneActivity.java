/*
 * Builds the launch intent for the phone-validation login screen, passing the fragment's class
 * name in the "class_fragment" extra.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

/**
 * 登录验证手机
 */
public class ValidatePhoneActivity extends SingleFragmentActivity {

    public static Intent getIntent(Context context){
        Intent intent = new Intent(context, ValidatePhoneActivity.class);
        intent.putExtra("class_fragment", ValidatePhoneFragment.class.getName());
        return intent;
    }

}
