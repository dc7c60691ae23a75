/*
 * Consumes every touch on the view it is set on by returning true, so the event goes no further.
 */
package com.welrenix.dududoctor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.welrenix.dududoctor.ui.splash.SplashFragment;

class SplashTouchListener implements View.OnTouchListener {
    final SplashFragment fragment;

    SplashTouchListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
