/*
 * Gives BaseLocalConfig a private SharedPreferences file named after this class.
 */
package com.welrenix.library.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrenix.dududoctor.corelib.common.localconfig.BaseLocalConfig;

/**
 * 3.x 界面的本地设置(引导是否看过等)
 */
public class LocalConfig extends BaseLocalConfig {

    private final Context mContext;

    private LocalConfig(Context context) {
        // Uses the application context, so keeping a config does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Each call builds a new object; the values live in the preferences file, not in the instance.
     */
    public static LocalConfig newInstance(Context context) {
        return new LocalConfig(context);
    }

    @Override
    protected String getPreferenceName() {
        return "com.welrenix.library.common.LocalConfig";
    }

    @Override
    protected SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }
}
