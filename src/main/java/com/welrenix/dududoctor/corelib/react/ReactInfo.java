package com.welrenix.dududoctor.corelib.react;

import android.os.Bundle;

/**
 * Carries the React component name and launch options Bundle given at construction, plus a public
 * isForceRefresh flag that any holder can set.
 */
public class ReactInfo {
    private Bundle launchOptions;
    private String componentName;
    public boolean isForceRefresh;

    public ReactInfo(String componentName, Bundle launchOptions) {
        this.componentName = componentName;
        this.launchOptions = launchOptions;
    }

    public String getComponentName() {
        return componentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }
}
