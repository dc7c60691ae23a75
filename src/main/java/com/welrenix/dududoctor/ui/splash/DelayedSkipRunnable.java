/*
 * Runs after the delay posted by VideoPreparedListener and reveals the splash skip button. It
 * wires the button to a click listener that ends the splash through the delegate, using the same
 * MediaPlayer.
 */
package com.welrenix.dududoctor.ui.splash;

import android.media.MediaPlayer;
import android.view.View;

class DelayedSkipRunnable implements Runnable {

        final VideoPreparedListener preparedListener;
        final MediaPlayer mp;

        DelayedSkipRunnable(VideoPreparedListener preparedListener, MediaPlayer mp) {
            this.preparedListener = preparedListener;
            this.mp = mp;
        }

        @Override
        public void run() {
            // Does nothing if the fragment is detached or being removed, or if there is no player,
            // because the fragment's views may no longer be in use.
            if (preparedListener.splashFragment.isDetached() || preparedListener.splashFragment.isRemoving() || mp == null)
                return;
            // The visibility check stops the click listener from being set again when the button
            // is already showing.
            if (preparedListener.splashFragment.btnSkip.getVisibility() != View.VISIBLE) {
                preparedListener.splashFragment.btnSkip.setVisibility(View.VISIBLE);
                preparedListener.splashFragment.btnSkip.setOnClickListener(new SplashFragmentSkipClickListener(this));
            }
        }
    }
