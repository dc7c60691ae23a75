/*
 * Hosts the React component named by COMPONENT_NAME. It records the stored sports page type when
 * the activity is constructed, and on destroy it preloads the component again, with showRelative
 * set when the new type is 1, if the type has changed.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.os.Bundle;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.react.BaseReactActivity;
import com.welrenix.dududoctor.corelib.react.ReactPreLoader;

/**
 * 运动主页Activity
 */
public class SportsInfoActivity extends BaseReactActivity {
    /**
     * Serves as both the component rendered here and the key passed to ReactPreLoader.
     */
    public static String COMPONENT_NAME = "SportsInfoModule";

    /**
     * 本地缓存的运动主页的类型
     */
    final int sportsPageType = LocalPrivateConfig.getInstance().getSportsPageType();

    @Override
    protected String getReactComponentName() {
        return COMPONENT_NAME;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //运动主页类型变化的时候，重新预加载
        int newSportsPageType = LocalPrivateConfig.getInstance().getSportsPageType();
        // When the type has not changed, the existing preload is left alone.
        if (sportsPageType != newSportsPageType) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showRelative", 1 == newSportsPageType);
            ReactPreLoader.preLoad(COMPONENT_NAME, bundle);
        }
    }
}
