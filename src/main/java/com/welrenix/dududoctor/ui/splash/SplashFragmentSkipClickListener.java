/*
 * Ends the splash when the skip button is clicked. It reports completion to the fragment's
 * delegate with the player held by the runnable that showed the button; with no delegate set, the
 * click does nothing.
 */
package com.welrenix.dududoctor.ui.splash;

import android.view.View;

class SplashFragmentSkipClickListener implements View.OnClickListener {

    final DelayedSkipRunnable skipRunnable;

    SplashFragmentSkipClickListener(DelayedSkipRunnable skipRunnable) {
        this.skipRunnable = skipRunnable;
    }

    @Override
    public void onClick(View v) {
        if (skipRunnable.preparedListener.splashFragment.delegate != null) {
            skipRunnable.preparedListener.splashFragment.delegate.onCompletion(skipRunnable.mp);
        }
    }
}
