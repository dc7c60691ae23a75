/*
 * Swallows touches on the view it is attached to. The event is marked handled, so the view's own
 * touch handling does not run; the stored fragment is not used.
 */
package com.welrenix.dududoctor.ui.splash;

import android.view.MotionEvent;
import android.view.View;

class BlockingTouchListener implements View.OnTouchListener {

    final SplashFragment splashFragment;

    BlockingTouchListener(SplashFragment splashFragment) {
        this.splashFragment = splashFragment;
    }

    // consumes every touch event
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
