/*
 * Forwards splash video playback errors to the fragment's delegate when one is set.
 */
package com.welrenix.dududoctor.ui.splash;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final SplashFragment splashFragment;

    ErrorListener(SplashFragment splashFragment) {
        this.splashFragment = splashFragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (splashFragment.delegate != null)
            splashFragment.delegate.onError(mp, what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
