/*
 * Calls View.postOnAnimation, which exists from API 16 (Jelly Bean), so the runnable runs on the
 * view's next animation frame.
 */
package com.easemob.huanxin.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
