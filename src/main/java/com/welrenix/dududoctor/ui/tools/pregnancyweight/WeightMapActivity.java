package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

/**
 * 体重管理 体重曲线
 */
public class WeightMapActivity extends SingleFragmentActivity {
}
