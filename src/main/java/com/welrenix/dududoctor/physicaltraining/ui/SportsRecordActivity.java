/*
 * Hosts the React component named by COMPONENT_NAME to show the sports record page.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import com.welrenix.dududoctor.corelib.react.BaseReactActivity;

/**
 * 运动记录Activity
 */
public class SportsRecordActivity extends BaseReactActivity {

    public static final String COMPONENT_NAME= "SportsRecordModule";
    @Override
    protected String getReactComponentName() {
        return COMPONENT_NAME;
    }
}
