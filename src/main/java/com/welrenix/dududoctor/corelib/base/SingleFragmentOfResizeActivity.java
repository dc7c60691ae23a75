package com.welrenix.dududoctor.corelib.base;

/**
 * 单Fragment页面
 */
public class SingleFragmentOfResizeActivity extends SingleFragmentActivity {
}
