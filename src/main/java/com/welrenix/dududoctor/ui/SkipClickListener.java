/*
 * Handles taps on the splash skip button by reporting playback as finished to the fragment's
 * delegate, if one is set, passing the player captured when the video was prepared.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final SplashSkipRunnable skipRunnable;

    SkipClickListener(SplashSkipRunnable skipRunnable) {
        this.skipRunnable = skipRunnable;
    }

    @Override
    public void onClick(View v) {
        if (skipRunnable.listener.fragment.delegate != null)
            skipRunnable.listener.fragment.delegate.onCompletion(skipRunnable.mp);
    }
}
