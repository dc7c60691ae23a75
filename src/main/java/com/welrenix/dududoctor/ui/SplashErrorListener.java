/*
 * Passes splash playback errors to the fragment's delegate when one is set. It returns true so the
 * player treats the error as handled instead of also calling its completion listener.
 */
package com.welrenix.dududoctor.ui;

import android.media.MediaPlayer;

import com.welrenix.dududoctor.ui.splash.SplashFragment;

class SplashErrorListener implements MediaPlayer.OnErrorListener {
    final SplashFragment fragment;

    SplashErrorListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (fragment.delegate != null)
            fragment.delegate.onError(mp, what, extra);
        return true;
    }
}
