/*
 * Delegates to View.generateViewId, which exists from API level 17 on.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.view.View;

public class ViewIdUtils {

    /**
     * 生成不与aapt资源id冲突的view id
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
